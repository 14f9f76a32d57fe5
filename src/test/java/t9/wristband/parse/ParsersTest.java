/*
 * Feeds hand-written replies to two parsers. SleepParser handles the GetSleep XML through fromXml
 * and the SaveSleep answer "true" through fromText. GroupParser turns plain-text numeric codes
 * into success or a failed holder that carries the code.
 */
package t9.wristband.parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import t9.library.connect.ble.model.SleepRecord;
import t9.library.holder.ObjectHolder;
import t9.library.network.http.ApiRequest;
import t9.library.util.XmlUtils;
import t9.wristband.net.parse.SleepParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The reply formats of one parser of each family (BaseParser, ResponseParser), on replies written here. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void sleepRepliesBecomeRecordsTheSleepChartCanDraw() {
		SleepParser parser = new SleepParser(new ApiRequest("GetSleep", 602), null);
		String reply = "<Sleeps><Sleep><DateTime>2026-12-16 23:00:00</DateTime><Steps>3</Steps>"
				+ "<Duration>90</Duration><Condition>1</Condition></Sleep></Sleeps>";
		// fromText gives null for this XML reply; the records are read only when the parsed root
		// element goes through fromXml.
		assertNull(parser.fromText(reply));
		List<?> records = (List<?>) ((ObjectHolder) parser.fromXml(XmlUtils.parseRootElement(reply))).getData();
		SleepRecord record = (SleepRecord) records.get(0);
		// Condition 1 becomes the record's count and Duration 90 becomes its rate.
		assertEquals(1, record.getCount());
		assertEquals(90f, record.getRate(), 0f);
		assertTrue(((ObjectHolder) new SleepParser(new ApiRequest("SaveSleep", 607), null).fromText("true")).isSuccess());
	}

	@Test
	public void groupJoinAnswersAreCodesInPlainText() {
		GroupParser parser = new GroupParser(new ApiRequest("AddCorpUser", 803), null);
		assertTrue(((ObjectHolder) parser.fromText("0")).isSuccess());
		// Any code other than "0" here fails, and the holder keeps the number, 2, as its data.
		ObjectHolder waiting = (ObjectHolder) parser.fromText("2");
		assertFalse(waiting.isSuccess());
		assertEquals(2, waiting.getData());
	}
}
