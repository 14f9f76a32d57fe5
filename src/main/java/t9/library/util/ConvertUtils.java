/*
 * Static string and number conversions covering hex and binary text, byte arrays, zero padding,
 * decimal patterns, and scaling by 2000 relative to an argument.
 */
package t9.library.util;

import java.text.DecimalFormat;

public class ConvertUtils {
	public static String toHexUpper(int value) {
		String hex = Integer.toHexString(value);
		StringBuilder str = new StringBuilder();
		for (int i = 0, len = hex.length(); i < len; i++) {
			str.append(hex.substring(i, i + 1).toUpperCase());
		}
		return str.toString();
	}

	public static String formatWithPattern(Object value, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern);
		return format.format(value);
	}

	public static String padLeftZeros(String bindata, int digits) {
		// Prepends zeros until the length reaches digits, so 101 with 8 becomes 00000101; longer
		// input is returned unchanged.
		for (int i = bindata.length(); i < digits; i++) {
			bindata = "0" + bindata;
		}
		return bindata;
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (bytes == null || bytes.length <= 0) {
			return "";
		}
		for (int i = 0; i < bytes.length; i++) {
			// Masking makes the byte unsigned, and single-digit values get a leading 0, so each
			// byte yields exactly two lowercase hex characters.
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	public static byte[] hexToBytes(String hex) {
		String upper = hex.toUpperCase();
		
		char[] hexChars = upper.toCharArray();
		// Odd-length input drops its last character; for example, 0A1F yields bytes 10 and 31.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int pos = i * 2;
			bytes[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) * 16 + "0123456789ABCDEF".indexOf(hexChars[pos + 1]) & 0xff);
		}
		return bytes;
	}

	/**
	 * convert a value scaled by 2000 relative to the argument back to the
	 * original value
	 */
	public static float fromScaledInt(float scaledValue, int argument) {
		return scaledValue * argument / 2000;
	}

	public static float scaleByGender(String gender, float value, float scale) {
		if (gender.equals("女")) {
			// Only an exact match on this literal reduces value to 95% before scale is applied, so
			// value 100 with scale 2 gives 190, and 200 otherwise.
			value *= 0.95F;
		}
		value *= scale;
		return value;
	}

	/**
	 * scale a value to an integer by 2000 relative to the argument
	 */
	public static int toScaledInt(float value, int argument) {
		// The cast truncates toward zero: toScaledInt(1.5, 100) is 30, and fromScaledInt(30, 100)
		// gives 1.5 back.
		return (int) (2000F * value / argument);
	}

	public static String padTwoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * 二进制表示的8位转换为十六进制
	 */
	public static String binaryToHex(String binaryString) {
		int decimal = Integer.valueOf(binaryString, 2);
		String hexString = Integer.toHexString(decimal).toUpperCase();
		hexString = padSingleDigit(hexString);
		return hexString;
	}

	public static String hexToBinary(String hexString) {
		if (hexString == null || hexString.length() % 2 != 0)
			return null;
		String bString = "";
		String tmp;
		for (int i = 0; i < hexString.length(); i++) {
			// Each hex digit becomes exactly four bits, so A3 gives 10100011; null or odd-length
			// input returns null.
			tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
			bString += tmp.substring(tmp.length() - 4);
		}
		return bString;
	}

	public static String padSingleDigit(String t) {
		if (t.length() == 1) {
			t = "0" + t;
		}
		return t;
	}

	public static String reverseBytePairs(String hex) {
		StringBuffer sb = new StringBuffer(0);
		// Reads two-character pairs from the end, so A1B2C3 gives C3B2A1; with odd length the
		// first character is dropped.
		for (int i = hex.length(); i >= 2; i = i - 2) {
			sb.append(hex.substring(i - 2, i));
		}
		return sb.toString();
	}

	public static int[] hexPairsToInts(String hex) {
		int[] values = new int[6];
		// Needs at least 12 hex characters, and only the first six pairs are read.
		for (int i = 0; i < 6; i++) {
			values[i] = Integer.valueOf(hex.substring(i * 2, (i + 1) * 2), 16);
		}
		return values;
	}
}
