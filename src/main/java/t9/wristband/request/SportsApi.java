/*
 * Serialises wristband sport and pedometer data into several XML layouts with JDOM and sends
 * sport-related requests. The four to...Xml builders only return strings. Each request method
 * creates an ApiRequest with an action name and a numeric code, fills an argument map, and wraps
 * the request and the caller's callback in a SportDataParser. It then sends the parser through the
 * RequestSender singleton. Several upload methods take an already built XML string as their only
 * argument. getSportByTime and getDateSports let the caller choose the request code.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.jdom2.Element;

import t9.library.T9User;
import t9.library.connect.ble.model.PedometerDayInfo;
import t9.library.connect.ble.model.SportInfo;
import t9.library.connect.ble.model.SportRecord;
import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.ConvertUtils;
import t9.library.util.DateUtils;
import t9.library.util.Logger;
import t9.library.util.XmlUtils;
import t9.wristband.parse.SportDataParser;

public class SportsApi
{
	/**
	 * Emits one Activity per SportRecord across all lists, in map iteration order, and ignores the
	 * Integer keys. Record fields are reused under other tags: index fills TypeID, level fills
	 * Duration, heartRate fills Steps, speed fills Distance and kcal fills Calories.
	 */
	public static String toActivityXml(T9User user, Map<Integer, List<SportRecord>> recordMap)
	{
		final Element iosElem = new Element("IOS");
		final Set<Entry<Integer, List<SportRecord>>> entrySet = recordMap.entrySet();
		for (Entry<Integer, List<SportRecord>> entry : entrySet) {
			final List<SportRecord> list = entry.getValue();
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				final SportRecord record = list.get(i);
				final Element activityElem = new Element("Activity");
				activityElem.setAttribute("TypeID", String.valueOf(record.index));
				activityElem.setAttribute("DevID", user.getDeviceId());
				// IsUpdate is "0" here, while toPedometerXml sends "1".
				activityElem.setAttribute("IsUpdate", "0");

				// LogDate keeps only the day, so records from the same day get identical LogDate
				// text.
				final String date = DateUtils.formatDateOnly(record.time);
				activityElem.addContent(new Element("LogDate").setText(date));
				activityElem.addContent(new Element("UserID").setText(user.getUserId()));
				activityElem.addContent(new Element("Duration").setText(String.valueOf(record.level)));
				activityElem.addContent(new Element("Steps").setText(String.valueOf(record.heartRate)));
				// Logs each Steps value at debug level, once per record.
				Logger.debug("Element(\"Steps\")----->" + String.valueOf(record.heartRate));
				activityElem.addContent(new Element("Distance").setText(String.valueOf(record.speed)));
				activityElem.addContent(new Element("Calories").setText(String.valueOf(record.kcal)));
				activityElem.addContent(new Element("From").setText("-2"));

				iosElem.addContent(activityElem);
			}
		}

		return XmlUtils.elementToString(iosElem);
	}

	/**
	 * Emits one Activity per day entry with TypeID fixed to "1". Because the map is a TreeMap,
	 * entries come out in ascending key order.
	 */
	public static String toPedometerXml(T9User user, TreeMap<String, PedometerDayInfo> dataMap)
	{
		final Element iosElem = new Element("IOS");
		final Set<Entry<String, PedometerDayInfo>> entrySet = dataMap.entrySet();
		for (Entry<String, PedometerDayInfo> entry : entrySet) {
			final PedometerDayInfo info = entry.getValue();
			final Element activityElem = new Element("Activity");
			activityElem.setAttribute("TypeID", "1");
			activityElem.setAttribute("DevID", user.getDeviceId());
			activityElem.setAttribute("IsUpdate", "1");

			// The date is the year, then the month and the day each passed through padTwoDigits,
			// joined with hyphens.
			final StringBuilder sb = new StringBuilder();
			sb.append(info.getYear()).append("-")
					.append(ConvertUtils.padTwoDigits(info.getMonth())).append("-")
					.append(ConvertUtils.padTwoDigits(info.getDay()));
			final String date = sb.toString();
			activityElem.addContent(new Element("LogDate").setText(date));
			activityElem.addContent(new Element("UserID").setText(user.getUserId()));
			// Duration carries the day info's timestamp value, not a computed length.
			activityElem.addContent(new Element("Duration").setText(String.valueOf(info.getTimestamp())));
			activityElem.addContent(new Element("Steps").setText(String.valueOf(info.getStepCount())));
			activityElem.addContent(new Element("Distance").setText(String.valueOf(info.getDistance())));
			activityElem.addContent(new Element("Calories").setText(String.valueOf(info.getCalories())));
			activityElem.addContent(new Element("From").setText("-2"));

			iosElem.addContent(activityElem);
		}

		return XmlUtils.elementToString(iosElem);
	}

	/**
	 * 获取卡路里对比数据
	 */
	public static void getCompareCal(Context context,
	        String userId,
	        int typeId,
	        long date,
	        RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("GetCompareCal", 605);

		// The map holds Objects because ActType is a boxed Integer, not a string.
		final Map<String, Object> args = new HashMap<String, Object>();
		args.put("UserId", userId);
		args.put("ActType", typeId);
		// The range runs from one day (86400000 ms) before date up to date, both in the formatDate
		// format.
		args.put("DateStart", DateUtils.formatDate(date - 86400000L));
		args.put("DateEnd", DateUtils.formatDate(date));
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * 运动查询
	 */
	public static void getSportByTime(Context context,
	        String userId,
	        String time,
	        int code,
	        RequestCallback callback)
	{
		// The caller supplies the request code, so one action name can be sent with different
		// codes.
		final ApiRequest request = new ApiRequest("GetSportByTime", code);

		final Map<String, String> args = new HashMap<String, String>();
		args.put("userId", userId);
		args.put("time", time);
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * 运动查询
	 */
	public static void getDateSports(Context context,
	        String userId,
	        String startTime,
	        String endTime,
	        int code,
	        RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("GetDateSports", code);

		final Map<String, String> args = new HashMap<String, String>();
		args.put("userId", userId);
		// startTime goes under the key "Starttime" and endTime goes under "StartEnd".
		args.put("Starttime", startTime);
		args.put("StartEnd", endTime);
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	public static void getDateSportsDefault(Context context,
	        String userId,
	        String startTime,
	        String endTime,
	        RequestCallback callback)
	{
		// Delegates to getDateSports with the fixed code 704.
		getDateSports(context, userId, startTime, endTime, 704, callback);
	}

	/**
	 * 检索手环运动数据
	 */
	public static void getBraceletSports(Context context,
	        String userId,
	        RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("GetBraceletSports", 601);

		final Map<String, String> args = new HashMap<String, String>();
		args.put("userId", userId);
		// Sends only the current moment, formatted with formatDate, as the time argument.
		args.put("time", DateUtils.formatDate(System.currentTimeMillis()));
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * Builds a data root that holds one device element with the user's device and user ids. After
	 * it comes one dataitem per map entry, whose day text is the map key. Each SportInfo renders
	 * itself through its own toElement, and an empty list yields an empty sports element.
	 */
	public static String toDaySummaryXml(T9User user, Map<String, List<SportInfo>> dataMap)
	{
		final Set<Entry<String, List<SportInfo>>> sportList = dataMap.entrySet();

		final Element data = new Element("data");
		// device
		final Element device = new Element("device");
		device.addContent(new Element("id").setText(user.getDeviceId()));
		device.addContent(new Element("userid").setText(user.getUserId()));
		data.addContent(device);

		// data item
		for (Entry<String, List<SportInfo>> entry : sportList) {
			final String date = entry.getKey();
			final List<SportInfo> sportInfos = entry.getValue();
			final Element item = new Element("dataitem");
			item.addContent(new Element("day").setText(date));

			// sports
			final Element sports = new Element("sports");
			for (SportInfo sportInfo : sportInfos) {
				// sport item
				sports.addContent(sportInfo.toElement());
			}
			item.addContent(sports);

			data.addContent(item);
		}

		return XmlUtils.elementToString(data);
	}

	/**
	 * Writes per-hour step records for each day together with a daily summary. All days go into
	 * the one shared dataitem, which receives a SportSum followed by a Sports element for each day
	 * in turn.
	 */
	public static String toHourlySportsXml(T9User user, TreeMap<String, PedometerDayInfo> dataMap)
	{
		final Element data = new Element("data");
		// SourceType and DeviceType are both the fixed value "2".
		data.setAttribute("SourceType", "2");
		data.setAttribute("DeviceType", "2");
		data.setAttribute("userid", user.getUserId());
		final Element dataitem = new Element("dataitem");
		int totalSteps = 0;
		final Set<Entry<String, PedometerDayInfo>> entrySet = dataMap.entrySet();
		for (Entry<String, PedometerDayInfo> entry : entrySet) {
			// each day gets its own step total
			totalSteps = 0;
			final PedometerDayInfo info = entry.getValue();
			final Element sports = new Element("Sports");
			// The step-info list index is treated as the hour, and hours with zero steps are
			// skipped entirely.
			for (int i = 0; i < info.getStepInfos().size(); i++) {
				if (info.getStepInfos().get(i).getSteps() != 0) {
					Logger.debug("info--->" + info.getStepInfos().get(i).getSteps());
					final Element sport = new Element("Sport");
					sport.addContent(new Element("SportType").setText("1"));
					final StringBuffer sb = new StringBuffer();
					sb.append(info.getYear()).append("-")
							.append(ConvertUtils.padTwoDigits(info.getMonth())).append("-")
							.append(ConvertUtils.padTwoDigits(info.getDay())).append(" ");
					// the list index is the hour of the day
					if (i < 10) {
						// Pads single-digit hours, so index 7 gives "07:00:00" and index 13 gives
						// "13:00:00".
						sb.append("0" + i + ":00:00");
					}
					else {
						sb.append(i + ":00:00");
					}
					sport.addContent(new Element("LogTime").setText(sb.toString()));
					sport.addContent(new Element("Steps").setText(String.valueOf(info.getStepInfos().get(i).getSteps())));
					sport.addContent(new Element("Cals").setText(String.valueOf(info.getStepInfos().get(i).getCalories())));
					sport.addContent(new Element("Distances").setText(String.valueOf(info.getStepInfos().get(i).getDistance())));
					sports.addContent(sport);
					// The total counts only hours that were emitted. For example, hour 8 with 300
					// steps and hour 9 with 200 steps give 500.
					totalSteps = totalSteps + info.getStepInfos().get(i).getSteps();
				}
			}

			final Element sportSum = new Element("SportSum");
			final Element activity = new Element("Activity");
			activity.addContent(new Element("TypeId").setText("1"));
			final StringBuilder sb = new StringBuilder();
			sb.append(info.getYear()).append("-")
					.append(ConvertUtils.padTwoDigits(info.getMonth())).append("-")
					.append(ConvertUtils.padTwoDigits(info.getDay()));
			final String date = sb.toString();
			activity.addContent(new Element("LogDate").setText(date));
			activity.addContent(new Element("Duration").setText(String.valueOf(info.getTimestamp())));
			// Summary Steps uses the summed hourly total, while Distance and Calories come
			// straight from the day info.
			activity.addContent(new Element("Steps").setText(String.valueOf(totalSteps)));
			activity.addContent(new Element("Distance").setText(String.valueOf(info.getDistance())));
			activity.addContent(new Element("Calories").setText(String.valueOf(info.getCalories())));
			sportSum.addContent(activity);
			dataitem.addContent(sportSum);
			dataitem.addContent(sports);
		}
		// The dataitem is attached once after the loop, so an empty map still produces an empty
		// dataitem.
		data.addContent(dataitem);
		return XmlUtils.elementToString(data);
	}

	/**
	 * 同步ios数据
	 */
	public static void uploadIosData(Context context, String iosDataXml, RequestCallback callback)
	{
		// Shares the IOSUpload action with uploadIosDataV2 and differs from it only by code 606.
		final ApiRequest request = new ApiRequest("IOSUpload", 606);

		final Map<String, String> args = new HashMap<String, String>();
		args.put("iosDataXml", iosDataXml);
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * 保存设备数据
	 */
	public static void saveDeviceData(Context context, String strXml, RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("SaveDeviceData", 608);
		// The caller's XML travels under the key "strXml".
		final Map<String, String> args = new HashMap<String, String>();
		args.put("strXml", strXml);
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * 同步ios数据
	 */
	public static void uploadIosDataV2(Context context, String iosDataXml, RequestCallback callback)
	{
		// Uses code 610 with the same IOSUpload action and argument key as uploadIosData.
		final ApiRequest request = new ApiRequest("IOSUpload", 610);

		final Map<String, String> args = new HashMap<String, String>();
		args.put("iosDataXml", iosDataXml);
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * 按时间上传数据
	 */
	public static void uploadDataByTime(Context context, String dataXml, RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("UploadDataByTime", 613);

		final Map<String, String> args = new HashMap<String, String>();
		// The argument key here is capitalised as "DataXml".
		args.put("DataXml", dataXml);
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	public static void getDistanceCount(Context context, String userId, RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("GetDistanceCount", 611);

		final Map<String, String> args = new HashMap<String, String>();
		// The user id is the only argument, so the server scopes the query by user alone.
		args.put("UserId", userId);
		request.setParams(args);

		final SportDataParser parser = new SportDataParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

}
