package t9.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * Checks of user input and of dates read from the bracelet.
 */
public class DataValidator {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isValidMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/** A real calendar date written ddMMyy, e.g. "150324". */
	public static boolean isValidDate(String date) {
		if (date == null || !date.matches("\\d{6}")) {
			return false;
		}
		SimpleDateFormat fmt = new SimpleDateFormat("ddMMyy");
		fmt.setLenient(false);
		try {
			fmt.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
