/*
 * Builds sleep upload XML and issues three sleep requests to the server. toSleepXml only returns a
 * string and sends nothing. Each request method follows the same steps: it creates an ApiRequest
 * with an action name and a numeric code, fills a string argument map, and attaches the map to the
 * request. It then wraps the request and the caller's callback in a SleepParser and passes the
 * parser to the RequestSender singleton.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.jdom2.Element;

import t9.library.connect.ble.model.HeartRateRecord;
import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.DateUtils;
import t9.library.util.XmlUtils;
import t9.wristband.net.parse.SleepParser;

public class SleepApi
{
	/**
	 * Flattens every list in dataMap into one SleepItem per record under a single Sleep root. Map
	 * keys are ignored, and items follow the map's iteration order. An empty map gives a Sleep
	 * element that has only its attributes.
	 */
	public static String toSleepXml(String userId, Map<String, List<HeartRateRecord>> dataMap)
	{
		final Element sleepElem = new Element("Sleep");
		sleepElem.setAttribute("UserID", userId);
		sleepElem.setAttribute("DevID", "");

		for (Entry<String, List<HeartRateRecord>> entry : dataMap.entrySet()) {
			for (HeartRateRecord record : entry.getValue()) {
				final Element sleepItemElem = new Element("SleepItem");

				final String date = DateUtils.formatSlashDateTimeDirect(record.timestamp);
				sleepItemElem.addContent(new Element("LogDate").setText(date));

				// The record's value field fills Steps and its count field fills Condition.
				final int steps = record.value;
				final int condition = record.count;
				// duration is sent in minutes
				final int minutes = (int) (record.rate / 60.0F);

				// The int cast truncates toward zero, so a rate of 150 becomes 2.5 and is sent as
				// 2.
				sleepItemElem.addContent(new Element("Steps").setText(String.valueOf(steps)));
				sleepItemElem.addContent(new Element("Condition").setText(String.valueOf(condition)));
				sleepItemElem.addContent(new Element("Duration").setText(String.valueOf(minutes)));
				// IsHour is the literal text "true" on every item.
				sleepItemElem.addContent(new Element("IsHour").setText(String.valueOf(true)));

				sleepElem.addContent(sleepItemElem);
			}
		}

		return XmlUtils.elementToString(sleepElem);
	}

	/**
	 * 搜索睡眠数据 根据传入时间
	 */
	public static void getSleepByDate(Context context,
	        String userId,
	        long date,
	        RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("GetSleep", 703);

		// 86400000 ms is one day, so start is noon of the day before date, while end is date's own
		// day with the date-only format.
		long midday = DateUtils.getNoonMillis(date);
		String start = DateUtils.formatDate(midday - 86400000L);
		String end = DateUtils.formatDateOnly(date);

		Map<String, String> args = new HashMap<String, String>();
		args.put("userId", userId);
		args.put("start", start);
		args.put("end", end);
		request.setParams(args);

		final SleepParser parser = new SleepParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * 检索最近的睡眠数据
	 */
	public static void getRecentSleep(Context context,
	        String userId,
	        RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("GetSleep", 602);

		long nowMills = System.currentTimeMillis();
		// The window is the 24 hours ending now, and both ends use formatDate.
		String start = DateUtils.formatDate(nowMills - 86400000L);
		String end = DateUtils.formatDate(nowMills);

		Map<String, String> args = new HashMap<String, String>();
		args.put("userId", userId);
		args.put("start", start);
		args.put("end", end);
		request.setParams(args);

		final SleepParser parser = new SleepParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}

	/**
	 * 保存睡眠数据
	 */
	public static void saveSleep(Context context,
	        String sleepXml,
	        RequestCallback callback)
	{
		final ApiRequest request = new ApiRequest("SaveSleep", 607);

		final Map<String, String> args = new HashMap<String, String>();
		// The XML string is passed through unchanged as the only argument.
		args.put("sleepXml", sleepXml);
		request.setParams(args);

		final SleepParser parser = new SleepParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}
}
