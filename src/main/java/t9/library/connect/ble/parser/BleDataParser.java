/*
 * Static helpers that turn hex payloads carried by BLETransfer objects into bracelet records and
 * fold them into per-day collections. The packet parsers read fixed character offsets of
 * transfer.data, so a shorter string throws StringIndexOutOfBoundsException. addSportRecord and
 * mergeSleepRecords merge single records into caller-owned TreeMaps. buildDailySummary walks
 * per-day SportBuffer lists into walk, run and sleep SportInfo blocks plus HeartRate entries, and
 * computeLevelTotals then grades the sleep segments inside such a map. The class keeps no fields;
 * all state lives in the collections the caller passes in, which these methods mutate.
 */
package t9.library.connect.ble.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import t9.library.T9User;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleCommands;
import t9.library.connect.ble.model.HeartRate;
import t9.library.connect.ble.model.HeartRateRecord;
import t9.library.connect.ble.model.SleepSegment;
import t9.library.connect.ble.model.SportBuffer;
import t9.library.connect.ble.model.SportInfo;
import t9.library.connect.ble.model.SportRecord;
import t9.library.util.ConvertUtils;
import t9.library.util.DataValidator;
import t9.library.util.DateUtils;
import t9.library.util.Logger;

public class BleDataParser {

	/**
	 * Packet index 7 carries 6 bytes (12 hex chars) and any other index 12 bytes, each packet
	 * spanning 96 slots, so slot = index * 96 + byteIndex * 8 + bit. For index 1 and a first byte
	 * "05", bits 0 and 2 give slots 96 and 98; index 7's six bytes end at slot 7 * 96 + 47 = 719.
	 */
	public static List parseMinuteFlags(BLETransfer transfer) {
		List segments = new ArrayList();
		String flagsHex = transfer.data;
		String[] byteArray;
		if (transfer.index == 7) {
			byteArray = new String[6];
			for (int i = 0; i < 6; ++i) {
				byteArray[i] = flagsHex.substring(i * 2, (i + 1) * 2);
			}
		} else {
			byteArray = new String[12];
			for (int i = 0; i < 12; ++i) {
				byteArray[i] = flagsHex.substring(i * 2, (i + 1) * 2);
			}
		}

		int byteIndex;
		for (byteIndex = 0; byteIndex < byteArray.length; ++byteIndex) {
			Logger.debug("tester-parseMinuteFlag-" + byteArray[byteIndex]);
		}

		int byteCount = byteArray.length;

		// every set bit yields its absolute slot index, lowest bit first
		for (byteIndex = 0; byteIndex < byteCount; ++byteIndex) {
			String bits = ConvertUtils.hexToBinary(byteArray[byteIndex]);
			int bitCount = bits.length();

			for (int bit = 0; bit < bitCount; ++bit) {
				if (bits.charAt(bitCount - bit - 1) == '1') {
					segments.add(Integer.valueOf(
							transfer.index * 12 * 8 + byteIndex * 8 + bit));
				}
			}
		}

		return segments;
	}

	/**
	 * Splits the first 24 hex chars into three 8-char entries: chars 0-4 give time and chars 4-8
	 * give moveMap, each passed through reverseBytePairs and parsed in base 16. Entry i takes its
	 * timestamp from dateParts plus BleCommands.timeSlots[transfer.index][i], so transfer.index
	 * must be a valid row of that table with at least three columns.
	 */
	public static List parseSleepRecords(T9User user, String[] dateParts,
			BLETransfer transfer) {
		List sleepRecords = new ArrayList();
		String[] sleepStrings = new String[] { 
				transfer.data.substring(0, 8),
				transfer.data.substring(8, 16), 
				transfer.data.substring(16, 24) };
		for (int i = 0; i < sleepStrings.length; ++i) {
			String sleepStr = sleepStrings[i];
			String hexTime = ConvertUtils.reverseBytePairs(sleepStr.substring(0, 4));
			String hexMoveMap = ConvertUtils.reverseBytePairs(sleepStr.substring(4, 8));
			int time = Integer.parseInt(hexTime, 16);
			int moveMap = Integer.parseInt(hexMoveMap, 16);
			HeartRateRecord record = new HeartRateRecord();
			record.index = Integer.valueOf(user.getUserId());
			record.rate = time;
			record.value = moveMap;
			record.timestamp = DateUtils.parseDateTimeParts(dateParts,
					BleCommands.timeSlots[transfer.index][i]);
			// 36 or less gives 1, 37 to 59 gives 2, 60 or more gives 3; a moveMap of 40 gives 2.
			int quality;			 
			if (moveMap <= 36) {
				quality = 1;
			} else if (moveMap < 60) {
				quality = 2;
			} else {
				quality = 3;
			}
			record.count = quality;

			String gender = genderText(user);

			// time is converted to hours before scaling, so 1800 becomes 0.5, and the scaled
			// result lands in record.average.
			float hours = time / 3600.f;
			record.average = ConvertUtils.scaleByGender(gender, user.getWeight(), hours);

			sleepRecords.add(record);

			Logger.debug("****************"
					+ DateUtils.getDayOfMonth(record.timestamp) + "*****************");
			Logger.debug("睡眠数据：" + "       时间      " + time + "    动作       "
					+ moveMap + "    质量       " + quality + "    打卡       "
					+ record.average);
			Logger.debug("*******************************************");
		}

		return sleepRecords;
	}

	/**
	 * Two 8-char fields are byte-pair-reversed and parsed in base 16, with times going to level
	 * and steps to heartRate. transfer.index must be 0 or 1 to pick a label from sportTypes; index
	 * becomes 1 for 0 and 3 otherwise.
	 */
	public static SportRecord parseSportRecord(T9User user,
			String[] dateParts, int strideLength, BLETransfer transfer) {
		
		String[] sportTypes = { "走路", "跑步" };
		String hex = transfer.data;
		SportRecord sportRecord = new SportRecord();
		sportRecord.time = DateUtils.parseDateParts(dateParts);
		String timesHex = hex.substring(0, 8);
		String stepsHex = hex.substring(8, 16);
		Logger.debug("运动数据转换前：" + "*****时间：" + timesHex + "******步长："
				+ stepsHex);
		int times = Integer.parseInt(ConvertUtils.reverseBytePairs(timesHex), 16);
		int steps = Integer.parseInt(ConvertUtils.reverseBytePairs(stepsHex), 16);
		sportRecord.level = times;
		sportRecord.heartRate = steps;
		Logger.debug("运动数据转换后：" + "*****时间：" + times + "******步长："
				+ steps);
		sportRecord.label = sportTypes[transfer.index];
		sportRecord.index = transfer.index != 0 ? 3 : 1;
		sportRecord.kind = Integer.valueOf(user.getUserId());
		if (sportRecord.label.equals("走路")) {
			// Both labels use the same formula, strideLength / 100 * steps, rounded through
			// "#.##": stride 70 and 1000 steps give 700.0.
			sportRecord.speed = Float.valueOf(ConvertUtils.formatWithPattern(Float
					.valueOf((float) strideLength / 100 * steps), "#.##"));

		} else if (sportRecord.label.equals("跑步")) {
			sportRecord.speed = Float.valueOf(ConvertUtils.formatWithPattern(Float
					.valueOf((float) strideLength / 100 * steps), "#.##"));
		}

		// The division by 2000 runs before Float.valueOf, so if getWeight returns an integer type
		// the fraction is dropped: weight 65 and 1000 steps give 32.0, not 32.5.
		sportRecord.kcal = Float.valueOf(ConvertUtils.formatWithPattern(Float
				.valueOf((user.getWeight() * steps) / 2000), "#.##"));

		return sportRecord;
	}

	/**
	 * Each SportBuffer's 24 hex chars split into two 12-char halves, which hexPairsToInts decodes
	 * into the six values named in the log line. Half h of buffer n maps to slot n * 2 + h, so
	 * buffer 3 covers slots 6 and 7. Blocks are appended to the day's list in the order the
	 * buffers appear. A day that yields no block is left out, and the TreeMap keeps dates in
	 * string order.
	 */
	public static Map buildDailySummary(Context context, T9User user, Map perDaySport, List heartRates, int walkStride, int runStride) {
		int[] values;
		int slot;
		Map dailySports = new TreeMap();
		Iterator dayIterator = perDaySport.entrySet().iterator();
		while (dayIterator.hasNext()) {
			Map.Entry dayEntry = (Map.Entry) dayIterator.next();
			String dateStr = (String) dayEntry.getKey();
			List dayBuffers = (List) dayEntry.getValue();
			List dailySportValues = new ArrayList();
			int bufferCount = dayBuffers.size();
			int bufferIndex = 0;
			while (bufferIndex < bufferCount) {
				SportBuffer buffer = (SportBuffer) dayBuffers.get(bufferIndex);
				List bufferList = new ArrayList(2);
				bufferList.add(ConvertUtils.hexPairsToInts(buffer.data.substring(0, 12)));
				bufferList.add(ConvertUtils.hexPairsToInts(buffer.data.substring(12, 24)));

				int half;
				for (half = 0; half < 2; ++half) {
					values = (int[]) bufferList.get(half);
					StringBuilder builder = new StringBuilder();
					builder.append("走路时间：" + values[0] + " - ").append("步数：" + values[1] + " - ").append("跑步时间：" + values[2] + " - ").append("步数：" + values[3] + " - ").append("睡眠数据：" + values[4] + " - ").append("心率数据：" + values[5]);
					Logger.debug(builder.toString());
					slot = buffer.index * 2 + half;
					DateUtils.dateWithMinuteOfDay(dateStr, slot);
					// lastSportInfo is the block a new entry may extend; it stays null until the
					// day's list gets its first block.
					SportInfo lastSportInfo = null;
					if (dailySportValues.size() > 0) {
						lastSportInfo = (SportInfo) dailySportValues.get(dailySportValues.size() - 1);
					}
					// With both walk and run minutes, the walk is handled first and lastSportInfo
					// is refreshed to that walk block; since it has type 1, addRunBlock then
					// always opens a new run block.
					if (values[0] > 0 && values[2] > 0) {
						addWalkBlock(user, dailySportValues, values, dateStr, slot, lastSportInfo, walkStride);
						lastSportInfo = (SportInfo) dailySportValues.get(dailySportValues.size() - 1);
						addRunBlock(user, dailySportValues, values, dateStr, slot, lastSportInfo, runStride);
					} else if (values[0] > 0) {
						addWalkBlock(user, dailySportValues, values, dateStr, slot, lastSportInfo, walkStride);
					} else if (values[2] > 0) {
						addRunBlock(user, dailySportValues, values, dateStr, slot, lastSportInfo, runStride);
					}

					addSleepBlock(user, dailySportValues, values, dateStr, slot, lastSportInfo);
					addHeartRate(heartRates, dateStr, slot, values);
				}

				++bufferIndex;
			}

			if (dailySportValues.size() > 0) {
				dailySports.put(dateStr, dailySportValues);
			}
		}
		return dailySports;
	}

	/**
	 * Only a rate above zero produces a HeartRate, so zero readings leave no entry.
	 */
	private static void addHeartRate(List heartlist, String dateStr, int todRange, int[] values) {
		if (values[5] > 0) {
			String time = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
			heartlist.add(new HeartRate(time, values[5]));
		}
	}

	/**
	 * contains("1") accepts "01", "10" and "11" alike. Date chars 6-12 are day, month and
	 * two-digit year, so "150324" is stored as {"2024", "03", "15"}. Each accepted buffer adds one
	 * entry to each list, keeping bufferInfo and queueStartIndexes index-aligned.
	 */
	public static void collectBufferInfo(List bufferInfo, List queueStartIndexes, BLETransfer transfer) {
		String buffHex = transfer.data;
		String dataFlag = buffHex.substring(4, 6);
		if (dataFlag.contains("1")) {
			String sd = buffHex.substring(6, 12);
			if (DataValidator.isValidDate(sd)) {
				String day = sd.substring(0, 2);
				String month = sd.substring(2, 4);
				bufferInfo.add(new String[] {
						"20" + sd.substring(4, 6),
						month, 
						day
				} );
				queueStartIndexes.add(transfer.position);
				Logger.debug("有数据的Buffer:" + transfer.position);
			}
		}
	}

	/**
	 * A merge at last slot 10 works like this: slot 13 extends the block, while slot 14 opens a
	 * new one. Distance adds steps * stride / 100, with the product computed in int before the
	 * float division, so 1200 steps at stride 65 give 780.0. A new block takes sportIndex = list
	 * size + 1, numbering a day's blocks 1, 2, 3, and begins with equal start and end times.
	 */
	private static void addWalkBlock(T9User user, List dailySportValues, int[] values, String dateStr, int todRange, SportInfo lastSportInfo, int stride) {
		int walkMins = values[0]; int walkSteps = values[1];
		// continue the previous walk block when it ended at most 3 slots ago
		if (lastSportInfo != null && todRange - lastSportInfo.unusedSportIndex <= 3 && lastSportInfo.sportType == 1) {
			// Moving the last slot here makes the 3-slot window count from the most recently
			// merged slot.
			lastSportInfo.unusedSportIndex = todRange;
			lastSportInfo.stepCount += walkSteps;
			lastSportInfo.farSum += (walkSteps * stride) / 100.0F;
			lastSportInfo.timeSum = walkMins + lastSportInfo.timeSum;
			lastSportInfo.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
			lastSportInfo.carlsSum += ConvertUtils.fromScaledInt(user.getWeight(), walkSteps);
		} else {
			SportInfo sportInfo = new SportInfo();
			sportInfo.sportType = 1;
			sportInfo.unusedSportIndex = todRange;
			sportInfo.sportIndex = dailySportValues.size() + 1;
			sportInfo.stepCount = walkSteps;
			sportInfo.farSum = (walkSteps * stride) / 100.0F;
			sportInfo.timeSum = walkMins;
			sportInfo.startTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
			sportInfo.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
			sportInfo.carlsSum = ConvertUtils.fromScaledInt(user.getWeight(), walkSteps);
			dailySportValues.add(sportInfo);
		}
	}

	/**
	 * Same merge rule and arithmetic as addWalkBlock but for type 3, so walk data never extends a
	 * run block and run data never extends a walk block.
	 */
	private static void addRunBlock(T9User user, List dailySportValues, int[] values, String dateStr, int todRange, SportInfo lastSportInfo, int stride) {
		int runMins = values[2]; int runSteps = values[3];
		if (lastSportInfo != null && todRange - lastSportInfo.unusedSportIndex <= 3 && lastSportInfo.sportType == 3) {
			lastSportInfo.unusedSportIndex = todRange;
			lastSportInfo.stepCount += runSteps;
			lastSportInfo.farSum += (runSteps * stride) / 100.0F;
			lastSportInfo.timeSum = runMins + lastSportInfo.timeSum;
			lastSportInfo.carlsSum += ConvertUtils.fromScaledInt(user.getWeight(), runSteps);
			lastSportInfo.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
		} else {
			SportInfo sportInfo = new SportInfo();
			sportInfo.sportType = 3;
			sportInfo.unusedSportIndex = todRange;
			sportInfo.sportIndex = dailySportValues.size() + 1;
			sportInfo.stepCount = runSteps;
			sportInfo.farSum = (runSteps * stride) / 100.0F;
			sportInfo.timeSum = runMins;
			sportInfo.startTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
			sportInfo.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
			sportInfo.carlsSum = ConvertUtils.fromScaledInt(user.getWeight(), runSteps);
			dailySportValues.add(sportInfo);
		}
	}

	/**
	 * Falls back to the numeric code when the gender text is null or empty: code 1 gives "男", any
	 * other code "女".
	 */
	private static String genderText(T9User user) {
		String gender = user.getGender();
		if (TextUtils.isEmpty(gender)) {
			gender = (user.getGenderCode() == 1) ? "男" : "女";
		}
		return gender;
	}

	/**
	 * Each slot whose sleep value is not 255 counts as one minute. It adds 60 to the block's
	 * timeSum and scaleByGender for 1/60 hour to its carlsSum. A type-5 block follows the same
	 * 3-slot gap rule as walk and run; otherwise a new block holding one segment with sleepIndex 1
	 * is appended.
	 */
	private static void addSleepBlock(T9User user, List dailySportValues, int[] values, String dateStr, int todRange, SportInfo lastSportInfo) {
		// 255 marks a slot without sleep data
		if (values[4] != 255) {
			float hours = 60.0F / 3600.0F; int movement;
			String gender = genderText(user);
			if (values[4] != 0) {
				movement = values[4];
			} else {
				movement = 0;
			}
			if (lastSportInfo != null && lastSportInfo.sportType == 5 && todRange - lastSportInfo.unusedSportIndex <= 3) {
				List sinfo = lastSportInfo.getSleeps(); SleepSegment sleepInfo;
				lastSportInfo.unusedSportIndex = todRange;
				sleepInfo = (SleepSegment) sinfo
						.get(sinfo.size() - 1);
				// a segment grows up to 900 seconds before a new one starts
				if (sleepInfo.timeSum < 900) {
					sleepInfo.motionCount = movement + sleepInfo.motionCount;
					sleepInfo.timeSum += 60;
					sleepInfo.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
				} else {
					// A full segment is left as is and this slot opens segment count + 1. Since a
					// segment starts at 60 and grows by 60, it takes 15 slots to reach 900.
					SleepSegment newSleep = new SleepSegment();
					newSleep.sleepType = 5;
					newSleep.unusedIndex = todRange;
					newSleep.motionCount = movement;
					newSleep.timeSum = 60;
					newSleep.sleepIndex = sinfo.size() + 1;
					newSleep.startTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
					newSleep.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
					sinfo.add(newSleep);
				}
				lastSportInfo.timeSum += 60;
				lastSportInfo.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
				lastSportInfo.carlsSum += ConvertUtils.scaleByGender(gender, user.getWeight(), hours);
			} else {
				SportInfo sportInfo = new SportInfo();
				sportInfo.sportType = 5;
				sportInfo.unusedSportIndex = todRange;
				sportInfo.sportIndex = dailySportValues.size() + 1;
				SleepSegment newSleep = new SleepSegment();
				newSleep.unusedIndex = todRange;
				newSleep.motionCount = movement;
				newSleep.timeSum = 60;
				newSleep.startTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
				newSleep.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
				newSleep.sleepIndex = 1;
				sportInfo.getSleeps().add(newSleep);
				sportInfo.timeSum = 60;
				sportInfo.startTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
				sportInfo.endTime = DateUtils.dateWithMinuteOfDay(dateStr, todRange);
				sportInfo.carlsSum = ConvertUtils.scaleByGender(gender, user.getWeight(), hours);
				dailySportValues.add(sportInfo);
			}
		}
	}

	/**
	 * The pair is parsed in base 10, so "00" gives true and a pair with hex letters such as "0A"
	 * throws NumberFormatException.
	 */
	public static boolean isZeroFlag(String hex) {
		return Integer.valueOf(hex.substring(0, 2)).intValue() == 0;
	}

	/**
	 * Both pairs are read as decimal numbers, the second weighted by 100: "3012" gives 30 + 12 *
	 * 100 = 1230.
	 */
	public static int parseLittleEndianValue(String hex) {
		return Integer.valueOf(hex.substring(0, 2)).intValue() + Integer.valueOf(hex.substring(2, 4)).intValue() * 100;
	}

	/**
	 * Same arithmetic as parseLittleEndianValue.
	 */
	public static int parseLittleEndianShort(String hex) {
		String byte1 = hex.substring(0, 2);
		String byte2 = hex.substring(2, 4);
		return Integer.valueOf(byte1).intValue() + Integer.valueOf(byte2).intValue() * 100;
	}

	/**
	 * timeSum / 60 truncates to whole minutes before the per-quarter ratio is taken. Both 900
	 * seconds with motionCount 12 and 300 seconds with motionCount 4 give 12, which is level 2.
	 * Under 60 seconds ranges is 0, so the ratio is Infinity or NaN, both tests fail and the level
	 * is 3.
	 */
	public static void computeMinuteLevel(SleepSegment sinfo) {
		// movement per quarter hour decides the level
		int sleepTime = sinfo.timeSum / 60;
		float ranges = sleepTime / 15.0F;
		if (sinfo.motionCount / ranges <= 9.0F) {
			sinfo.sleepType = 1;
		} else if (sinfo.motionCount / ranges <= 15.0F) {
			sinfo.sleepType = 2;
		} else {
			sinfo.sleepType = 3;
		}

	}

	/**
	 * Every segment's sleepType is overwritten by computeMinuteLevel before its timeSum is summed
	 * into its block. A block with an empty segment list gets all three sums set to 0. The outer
	 * loop makes one pass and returns.
	 */
	public static void computeLevelTotals(Map sports) {
		Iterator dailySports = sports.entrySet().iterator();

		while (true) {
			while (dailySports.hasNext()) {
				Map.Entry dailySportEntry = (Map.Entry) dailySports.next();
				List dailySportList = (List) dailySportEntry.getValue();
				Iterator dailySportIterator = dailySportList.iterator();
				while (dailySportIterator.hasNext()) {
					SportInfo sinfo = (SportInfo) dailySportIterator.next();
					int slowSum = 0; int deepSum = 0; int lightSum = 0;
					List sleeps = sinfo.getSleeps();
					Iterator iterator = sleeps.iterator();
					while (iterator.hasNext()) {
						SleepSegment sleepInfo = (SleepSegment) iterator.next();
						computeMinuteLevel(sleepInfo);
						// Level 1 fills deepSleepSum, level 2 fills slowSleepSum, and every
						// other level fills downSleepSum.
						if (sleepInfo.sleepType == 1) {
							deepSum += sleepInfo.timeSum;
						} else if (sleepInfo.sleepType == 2) {
							slowSum += sleepInfo.timeSum;
						} else {
							lightSum += sleepInfo.timeSum;
						}
					}

					sinfo.deepSleepSum = deepSum;
					sinfo.slowSleepSum = slowSum;
					sinfo.downSleepSum = lightSum;
				}
			}
			return;
		}
	}

	/**
	 * The batch is keyed by its first record's timestamp. An empty list therefore throws
	 * IndexOutOfBoundsException, and the whole batch lands under that one key even if later
	 * records carry other times. Duplicates are detected only by equal timestamps against the
	 * records already stored under the key.
	 */
	public static void mergeSleepRecords(TreeMap sports, List sleepRecords) {
		
		long time = ((HeartRateRecord) sleepRecords.get(0)).timestamp;
		if (!sports.containsKey(time)) {
			List records = new ArrayList();
			records.addAll(sleepRecords);
			sports.put(time, records);
		} else {
			List storedRecords = (List) sports.get(time);
			List recordsToAdd = new ArrayList();
			recordsToAdd.addAll(sleepRecords);
			int size = sleepRecords.size();
			Iterator storedIterator = storedRecords.iterator();
			// drop the new records that are already stored
			while (storedIterator.hasNext()) {
				HeartRateRecord storedRecord = (HeartRateRecord) storedIterator.next();
				for (int i = 0; i < size; ++i) {
					long sleepTime = ((HeartRateRecord) sleepRecords.get(i))
							.getTimestamp();
					if (storedRecord.getTimestamp() == sleepTime) {
						recordsToAdd.remove(sleepRecords.get(i));
					}
				}
			}
			((List) sports.get(time)).addAll(recordsToAdd);
		}
	}

	/**
	 * Within one time group, a record is matched by index (1 or 3, as set by parseSportRecord),
	 * and only the first match is checked. Stored 500.0 and new 650.0 leave only 650.0, appended
	 * at the list end; a new record whose speed is equal or lower is discarded.
	 */
	public static void addSportRecord(TreeMap sports, SportRecord sportRecord) {
		if (sports.containsKey(sportRecord.time)) {
			List timeSports = (List) sports.get(sportRecord.time);
			boolean found = false; 
			int length = timeSports.size();
			// keep only the record with the longer distance per sport type
			for (int i = 0; i < length; ++i) {
				SportRecord sport = (SportRecord) timeSports.get(i);
				if (sportRecord.index == sport.index) {
					if (sportRecord.speed <= sport.speed) {
						found = true;
					} else {
						timeSports.remove(i);
					}
					break;
				}
			}
			if (!found) {
				timeSports.add(sportRecord);
			}
		} else {
			List list = new ArrayList();
			list.add(sportRecord);
			sports.put(sportRecord.time, list);
		}
	}

}
