/*
 * Holds the string keys that senders and receivers share: the broadcast actions WristbandManager
 * sends for connect, disconnect, temporary disconnect, write and device discovery, and the intent
 * extra names used for write payloads and avatar crop arguments.
 */
package t9.wristband;

public final class AppConstants {

	/* 自定义服务启动参数 */

	public static final String ACTION_SERVICE_CONNECT_LITE = "t9_action_service_connect_lite";
	public static final String ACTION_SERVICE_DISCONNECT_LITE = "t9_action_service_disconncet_lite";
	public static final String ACTION_SERVICE_DISCONNECT_TEMP_LITE = "t9_action_service_disconncet_temp_lite";

	public static final String ACTION_SERVICE_WRITE_LITE = "t9_action_service_write_lite";

	public static final String ACTION_DISCOVERIED_DEVICE_LITE = "t9_action_discoveried_device_lite";

	/* intent传递的参数 */

	public static final String VALUE_INFO_LITE = "ble_value_info_lite";
	public static final String VALUE_CHARGE_LITE = "ble_value_charge_lite";
	public static final String ACCOUNT_AVATAR_URI = "account_avatar_uri";
	public static final String ACCOUNT_AVATAR_TYPE = "account_avatar_type";

}
