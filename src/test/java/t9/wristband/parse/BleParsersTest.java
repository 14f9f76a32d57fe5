package t9.wristband.parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import t9.library.T9User;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.model.HeartRateRecord;
import t9.library.connect.ble.model.SportRecord;
import t9.library.connect.ble.parser.BleDataParser;

import static org.junit.Assert.assertEquals;

/** The rules the bracelet sync rests on, on replies in the band's byte layout (notes/ble.md §3.3). */
@RunWith(RobolectricTestRunner.class)
public class BleParsersTest {

	private static BLETransfer reply(int code, int position, int index, String hex) {
		BLETransfer t = new BLETransfer(code, position, index);
		t.data = hex;
		return t;
	}

	@Test
	public void motionAndSleepRepliesGiveRecordsWithTheirDerivedFigures() {
		T9User user = new T9User("10001");
		user.setWeight(60);
		user.setGender("男");
		String[] day = {"2026", "03", "15"};
		// 600 s and 1000 steps, little-endian; packet 0 is the walk, 1 the run
		SportRecord walk = BleDataParser.parseSportRecord(user, day, 70, reply(406, 0, 0, "58020000e8030000"));
		assertEquals("600 1000 700.0 30.0 走路", walk.getLevel() + " " + walk.getHeartRate() + " " + walk.getSpeed() + " " + walk.getKcal() + " " + walk.getLabel());
		assertEquals("跑步", BleDataParser.parseSportRecord(user, day, 90, reply(406, 0, 1, "58020000e8030000")).getLabel());
		// three hours of 3600 s asleep with movement 36, 37 and 60: qualities 1, 2, 3
		List<?> sleep = BleDataParser.parseSleepRecords(user, day, reply(407, 0, 0, "100e2400100e2500100e3c00"));
		int[] quality = new int[3];
		for (int i = 0; i < 3; i++) quality[i] = ((HeartRateRecord) sleep.get(i)).getCount();
		assertEquals("[1, 2, 3]", Arrays.toString(quality));
	}

	@Test
	public void bufferHeadersAndMinuteFlagsSelectWhatIsRead() {
		List<Object> days = new ArrayList<>(), buffers = new ArrayList<>();
		BleDataParser.collectBufferInfo(days, buffers, reply(403, 2, 0, "000001150326"));
		BleDataParser.collectBufferInfo(days, buffers, reply(403, 3, 0, "000000160326")); // no data flag
		assertEquals("[2026, 03, 15] at [2]", Arrays.toString((String[]) days.get(0)) + " at " + buffers);
		assertEquals(1, days.size());
		// bit j of byte k is slot p*96 + k*8 + j; packet 7 carries 6 bytes
		assertEquals("[1, 95]", BleDataParser.parseMinuteFlags(reply(408, 0, 0, "020000000000000000000080")).toString());
		assertEquals("[672, 719]", BleDataParser.parseMinuteFlags(reply(408, 0, 7, "010000000080")).toString());
	}
}
