package t9.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
	/**
	 * These shared formatters hold mutable state, so they are meant for one thread at a time; they
	 * use the default locale and time zone.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat slashDateFormat = new SimpleDateFormat(
			"yyyy/MM/dd");
	public static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat millisFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
			"HH:mm");

	public static int getMaxDayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Day 1 first, so today's day of month can't roll a shorter month over into the next.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Month runs 1 to 12; (2023, 2) gives 28.
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static long parseTime(SimpleDateFormat fmt, String time) {
		long value = -1;
		try {
			value = fmt.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input yields the current time instead of an exception.
			value = System.currentTimeMillis();
		}
		return value;
	}

	public static long parseDateMillis(String date) {
		return parseTime(dateFormat, date);
	}

	/**
	 * e.g. parse {"2011","5","10"} to milliseconds
	 * 
	 * @param split
	 *            year, month and day
	 */
	public static long parseDateParts(String[] split) {
		// Unpadded parts work because numeric fields parse without fixed width; {"2011","5","10"}
		// becomes "2011-5-10".
		String date = split[0] + "-" + split[1] + "-" + split[2];
		return parseDateMillis(date);
	}

	/**
	 * parse a date-time string array with format 2011-05-10 and
	 * 11:10:00(24-hour format) into the number of milliseconds since January 1,
	 * 1970, 00:00:00 GMT.
	 * 
	 * @param dateStrings
	 *            in a format of {"2011","05","10"}
	 * @param time
	 *            in a format of 11:10:00(24-hour format)
	 * @return the number of milliseconds since January 1, 1970, 00:00:00 GMT.
	 */
	public static long parseDateTimeParts(String[] dateStrings, String time) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.valueOf(dateStrings[0]),
				Integer.valueOf(dateStrings[1]) - 1,
				Integer.valueOf(dateStrings[2]));
		String[] timeStrings = time.split(":");
		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeStrings[0]));
		calendar.set(Calendar.MINUTE, Integer.valueOf(timeStrings[1]));
		calendar.set(Calendar.SECOND, Integer.valueOf(timeStrings[2]));
		return calendar.getTimeInMillis();
	}

	public static String formatDate(long millis) {
		return formatTime(dateFormat, millis);
	}

	public static String formatTime(SimpleDateFormat fmt, long millis) {
		String result = "";
		Date date = new Date(millis);
		result = fmt.format(date);
		return result;
	}

	public static String currentDateTime() {
		return dateTimeFormat.format(new Date());
	}

	/**
	 * 解析日期,转化成毫秒
	 */
	public static long parseDate(String value) {
		return parseTime(dateTimeFormat, value);
	}

	public static String formatDateTime(long millis) {
		return formatTime(dateTimeFormat, millis);
	}

	/**
	 * format date_time with the format yyyy/MM/dd HH:mm:ss
	 */
	public static String formatSlashDateTime(long value) {
		return formatTime(slashDateTimeFormat, value);
	}

	/**
	 * reformat a yyyy-MM-dd HH:mm:ss string to HH:mm:ss
	 */
	public static String formatTime(String value) {
		return reformatDate(timeFormat, value);
	}

	/**
	 * reformat a yyyy-MM-dd HH:mm:ss string to HH:mm
	 */
	public static String formatHourMinute(String time) {
		return reformatDate(hourMinuteFormat, time);
	}

	public static String getHourOfDay(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// No zero padding: nine o'clock gives "9".
		return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
	}

	public static String formatDateDirect(long millis) {
		return dateFormat.format(new Date(millis));
	}

	/**
	 * set the given minute of the day on a yyyy-MM-dd date and format it as
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateAtMinutes(String date, int minutes) {
		long millis = parseTime(dateFormat, date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// minutes counts from midnight; 570 gives 09:30:00, and 1500 rolls into 01:00 of the next
		// day.
		int hour = minutes / 60;
		int minute = minutes % 60;
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		return dateTimeFormat.format(new Date(calendar.getTimeInMillis()));
	}

	public static String dateWithMinuteOfDay(String date, int minutes) {
		return formatDateAtMinutes(date, minutes);
	}

	public static String formatDateOnly(long millis) {
		return formatDate(millis);
	}

	/**
	 * parse yyyy-MM-dd HH:mm:ss or yyyy/MM/dd HH:mm:ss into milliseconds
	 */
	public static long parseDateTimeMillis(String value) {
		return parseTime(value.indexOf('/') >= 0 ? slashDateTimeFormat : dateTimeFormat, value);
	}

	public static String convertTimeToHourMinute(String time) {
		String convertedTime = "";
		try {
			// Expects HH:mm:ss text; "14:05:30" gives "14:05", and failure gives "".
			convertedTime = hourMinuteFormat.format(timeFormat.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedTime;
	}

	public static String formatSlashDateTimeDirect(long value) {
		return slashDateTimeFormat.format(new Date(value));
	}

	public static String reformatDate(SimpleDateFormat fmt, String source) {
		// The source is always read as yyyy-MM-dd HH:mm:ss; fmt only shapes the output, and
		// unparseable input prints the current time.
		long time = parseTime(dateTimeFormat, source);
		Date date = new Date(time);
		return fmt.format(date);
	}

	public static String getDayOfMonth(String date) {
		SimpleDateFormat fmt = new SimpleDateFormat("dd");
		String result = "";
		try {
			// "2011-05-10" gives "10"; unparseable input gives "".
			result = fmt.format(dateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getDayOfMonth(long millis) {
		return getDayOfMonth(formatDate(millis));
	}

	public static long getNoonMillis(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(millis));
		// Only the hour changes; minutes, seconds and milliseconds keep the input's values, so
		// 08:15 becomes 12:15.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		return calendar.getTimeInMillis();
	}

	public static int getDayOfWeek(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Maps Calendar's Sunday-first numbering to Monday = 1 through Sunday = 7.
		int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (week == 0) {
			week = 7;
		}
		return week;
	}

	public static List getWeekDates(long millis) {
		int week = getDayOfWeek(millis);
		List dates = new ArrayList<String>();
		long decrement = 24 * 3600 * 1000l;
		// Builds Monday to Sunday of the week of millis in 24-hour steps; for a Wednesday, week is 3, so
		// i = 0 is two days back and i = 6 four days ahead.
		for (int i = 0; i < 7; i++) {
			long old = millis;
			if (i != (week - 1)) {
				old = old - (week - 1 - i) * decrement;
			}
			dates.add(formatDate(old));
		}
		return dates;
	}

}
