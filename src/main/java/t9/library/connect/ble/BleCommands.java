/*
 * Static command tables used by the BLE connectors: byte arrays converted once when the class
 * loads, and hex strings left as text. Several tables share entries; the first string of
 * selectCommands, readCommands and writeCommands is the same, and readCommands[1],
 * writeCommands[1], pairCommands[0] and commandSequences[0][0] are one value.
 */
package t9.library.connect.ble;

import java.util.ArrayList;
import java.util.List;

import t9.library.util.ConvertUtils;

/**
 * 定义蓝牙通讯指令
 */
public class BleCommands {
    public static List<byte[]> alarmTimeQueries = new ArrayList();
    public static String[] alarmTimeHeaders;
    public static List<byte[]> bufferTimeQueries;
    public static String[] statusCodes;
    public static String[][] timeSlots;
    public static String[] selectCommands;
    public static String[] initCommands;
    public static String[] readCommands;
    public static String[] writeCommands;
    public static String[] pairCommands;
    public static String[][] commandSequences;
    static {
        // Twelve entries, the same count as alarmTimeHeaders. Lookups by a shared index stay in range
        // only while both lengths match.
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00001502"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00001702"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00001902"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00001B02"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00001D02"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00001F02"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00002102"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00002302"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00002502"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00002702"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00002902"));
        alarmTimeQueries.add(ConvertUtils.hexToBytes("00002B02"));

        // Positionally paired with alarmTimeQueries, so adding or removing an entry in one needs
        // the matching change in the other.
        alarmTimeHeaders = new String[] { "FF04", "FF05", "FF06", "FF07", "FF08", "FF09", "FF0A", "FF0B", "FF0C", "FF0D", "FF0E", "FF0F" };

        bufferTimeQueries = new ArrayList();
        // Seven entries, fewer than alarmTimeQueries, so an index that is valid there may be out of
        // range here.
        bufferTimeQueries.add(ConvertUtils.hexToBytes("00010006"));
        bufferTimeQueries.add(ConvertUtils.hexToBytes("00450006"));
        bufferTimeQueries.add(ConvertUtils.hexToBytes("00890006"));
        bufferTimeQueries.add(ConvertUtils.hexToBytes("00CD0006"));
        bufferTimeQueries.add(ConvertUtils.hexToBytes("01110006"));
        bufferTimeQueries.add(ConvertUtils.hexToBytes("01550006"));
        bufferTimeQueries.add(ConvertUtils.hexToBytes("01990006"));

        // Two entries, indexable only by 0 and 1.
        statusCodes = new String[] { "00", "01" };

        // Eight rows of three hourly times, covering 00:00:00 to 23:00:00 in order. Row r, column
        // c holds hour 3r + c; for example, row 4, column 2 is 14:00:00.
        timeSlots = new String[][] { { "00:00:00", "01:00:00", "02:00:00" }, { "03:00:00", "04:00:00", "05:00:00" }, { "06:00:00", "07:00:00", "08:00:00" }, { "09:00:00", "10:00:00", "11:00:00" }, { "12:00:00", "13:00:00", "14:00:00" }, { "15:00:00", "16:00:00", "17:00:00" }, { "18:00:00", "19:00:00", "20:00:00" }, { "21:00:00", "22:00:00", "23:00:00" } };

        // Kept as hex text, unlike the query lists, so callers convert them when sending.
        selectCommands = new String[] { "540700000000A40000023F00", "540500000000B08A0020" };

        initCommands = new String[] { "540D00000000A4040008A000000003000000", "540500000080CA010A13", "540B00000000A4040006636F6D2E6101" };

        // Four steps. The first two match the first two of writeCommands, and its third is also
        // pairCommands[1] and commandSequences[1][0].
        readCommands = new String[] { "540700000000A40000023F00", "540700000000A40000021001", "54080000000020000003123456", "540500000000B095001F" };

        writeCommands = new String[] { "540700000000A40000023F00", "540700000000A40000021001", "5405000000805C000204" };

        // Twelve entries: one shared first step, one shared second step, then ten strings that
        // differ from each other only in the two hex digits after "B2".
        pairCommands = new String[] { "540700000000A40000021001", "54080000000020000003123456", "540500000000B201C417", "540500000000B202C417", "540500000000B203C417", "540500000000B204C417", "540500000000B205C417", "540500000000B206C417", "540500000000B207C417", "540500000000B208C417", "540500000000B209C417", "540500000000B20AC417" };

        // Seven rows. The first five hold a single string; the last two hold a command followed by
        // a second element, "98", so code that reads these must not assume every row has one
        // element.
        commandSequences = new String[][] { { "540700000000A40000021001" }, { "54080000000020000003123456" }, { "540500000000B095001F" }, { "5405000000805C000204" }, { "540500000000B201C417" }, { "5410000000805001020B01000000001027000012", "98" }, { "5410000000805000020B01000000001027000012", "98" } };
    }
}
