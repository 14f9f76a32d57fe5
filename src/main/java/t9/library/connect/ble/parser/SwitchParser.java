/*
 * Static helpers that rewrite a two-byte hex string with its pairs swapped around a colon and
 * unpack two hex bytes into a list of Boolean switch flags.
 */
package t9.library.connect.ble.parser;

import java.util.ArrayList;
import java.util.List;

import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

public class SwitchParser {

	/**
	 * "0830" becomes "30:08".
	 */
	public static String reverseBytePair(String hex) {
		return hex.substring(2, 4) + ":" + hex.substring(0, 2);
	}

	/**
	 * charAt(7 - i) and substring(4, 8) need eight-character binary strings, giving eight flags
	 * from the first byte and four from the second byte's low bits. "0501" yields true, false,
	 * true, five false, then true and three false.
	 */
	public static List parseSwitchBits(String hex) {
		 
		List<Boolean> switchStates = new ArrayList<Boolean>();
		String binaryFirst = ConvertUtils.hexToBinary(hex.substring(0, 2));
		String binarySecond = ConvertUtils.hexToBinary(hex.substring(2, 4)).substring(4, 8);
 
		Logger.debug("开关数据" + binaryFirst + "//" + binarySecond);

		// bits are read from the lowest to the highest
		for (int i = 0; i < binaryFirst.length(); i++) {
			boolean value = binaryFirst.charAt(7 - i) == '0' ? false : true;
			switchStates.add(value);
		}

		for (int i = 0; i < binarySecond.length(); i++) {
			boolean value = binarySecond.charAt(3 - i) == '0' ? false : true;
			switchStates.add(value);
		}

		return switchStates;
	}
}
