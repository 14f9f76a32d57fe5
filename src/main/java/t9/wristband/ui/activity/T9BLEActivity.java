/*
 * Adds wristband Bluetooth LE handling to the base screen. After the base onCreate, it takes the
 * WristbandManager singleton, asks the subclass for a connector through initBLEWapper, gives the
 * connector the current user and registers a BleEventReceiver for six BLE actions. onResume binds
 * the receiver to the connector and starts a connection if the manager is not ready; onPause
 * unbinds it.
 */
package t9.wristband.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import t9.library.T9User;
import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BleStateReceiver;
import t9.wristband.device.WristbandManager;
import t9.wristband.ui.receiver.BleEventReceiver;

public abstract class T9BLEActivity
  extends T9Activity
{
  /*BLE广播接受者*/
  protected BleStateReceiver receiver;
  /*BLE包装类*/
  protected BaseConnector wapper;
  /*手环管理类*/
  protected WristbandManager manager;

  protected abstract BaseConnector initBLEWapper();

  /**
   * 判断手环是否绑定成功
   * @return true-绑定成功 false-绑定失败
   */
  protected boolean isBraceletBound()
  {
    T9User user = getCurrentUser();
    // Bound means a logged-in user whose device address and device name are both non-empty.
    return (user != null) && (!TextUtils.isEmpty(user.getDeviceAddress())) && (!TextUtils.isEmpty(user.getDeviceName()));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // super.onCreate runs initUI before this method goes on, so initUI cannot use wapper or
    // manager, which are assigned only afterwards; the delayed initData can.
    super.onCreate(savedInstanceState);
    //获取手环管理对象
    this.manager = WristbandManager.getInstance();
    //获取ble连接包装对象
    this.wapper = initBLEWapper();
    //设置用户
    this.wapper.setUser(getCurrentUser());
    //创建动作意图过滤器
    IntentFilter filter = new IntentFilter();
    filter.addAction("t9_action_connected_lite");
    filter.addAction("t9_action_disconnected_lite");
    filter.addAction("t9_action_discoveried_device_lite");
    filter.addAction("t9_action_connect_failed_lite");
    filter.addAction("t9_action_send_status_lite");
    filter.addAction("t9_action_received_data_lite");
    //创建BLE广播接受者
    this.receiver = new BleEventReceiver(this.wapper);
    //注册广播
    registerReceiver(this.receiver, filter);
  }
  protected void onPause()
  {
    if(receiver != null)
    {
      //解绑广播接受者
      this.wapper.unbindReceiver(this.receiver);
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    //绑定广播接受者
    if ((this.receiver != null) && (this.wapper != null)) {
      this.wapper.bindReceiver(this.receiver);
    }
    //判断管理类是否处于连接状态
    if (!this.manager.isReady()) {
      this.manager.connect();
    }
    super.onResume();
  }
  /**
   * 重建BLE包装类
   */
  protected void rebuildBLEWapper()
  {
    this.wapper = initBLEWapper();
    this.wapper.setUser(getCurrentUser());
    // The registered receiver stays the same; only its listener is pointed at the new connector.
    this.receiver.setListener(this.wapper);
  }
}
