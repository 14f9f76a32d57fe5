/*
 * Turns server replies into ObjectHolder results chosen by request code. XML replies for 602 and
 * 703 both go through parseSleepRecords, which builds one SleepRecord per child element; the
 * string reply for 607 becomes a boolean. Any other code leaves the holder null.
 */
package t9.wristband.net.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.connect.ble.model.HeartRateRecord;
import t9.library.connect.ble.model.SleepRecord;
import t9.library.network.http.ApiRequest;
import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;

/**
 * Parses sleep record lists (codes 602 and 703) and a boolean string reply (code 607).
 */
public class SleepParser extends BaseParser {

    public SleepParser(ApiRequest request, RequestCallback callback) {
        super(request, callback);
    }

    /**
     * True only for "true" in any case.
     */
    private ObjectHolder parseBooleanString(String text) {
        boolean value = Boolean.valueOf(text).booleanValue();
        return new ObjectHolder(value);
    }

    private ObjectHolder parseSleepRecords(Element root) {
        // The holder is marked true before any child is read; a missing or non-numeric field
        // throws from Integer.valueOf instead of yielding a false holder.
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> items = root.getChildren();
        // An element with no children gives an empty list, still wrapped in a true holder.
        int size = items.size();
        List<HeartRateRecord> records = new ArrayList<HeartRateRecord>();
        // Each child is one record, kept in document order.
        for (int i = 0; i < size; i++) {
            Element node = items.get(i);
            // Records are created as SleepRecord but kept in a list typed as HeartRateRecord, the
            // type whose setters are used below.
            HeartRateRecord record = new SleepRecord();
            // Element names differ from record fields: Steps feeds value, Duration feeds rate, and
            // Condition feeds count. All three must be present integers.
            record.setTimestamp(DateUtils.parseDateTimeMillis(node.getChildText("DateTime")));
            record.setValue(Integer.valueOf(node.getChildText("Steps")).intValue());
            record.setRate(Integer.valueOf(node.getChildText("Duration")));
            record.setCount(Integer.valueOf(node.getChildText("Condition")));
            records.add(record);
        }
        holder.setData(records);
        return holder;
    }

    @Override
    protected Object parse(ApiRequest request, String result) {
        return parseStringResponse(request, result);
    }

    @Override
    protected Object parse(ApiRequest request, Element root) {
        return parseResponse(request, root);
    }

    protected ObjectHolder parseStringResponse(ApiRequest request, String result) {
        ObjectHolder holder = null;
        // Only 607 is handled for string replies; other codes return null.
        switch (request.getCode()) {
            case 607:
                holder = parseBooleanString(result);
                break;
        }
        return holder;
    }

    protected ObjectHolder parseResponse(ApiRequest request, Element root) {
        ObjectHolder holder = null;
        // 602 and 703 share one parser, so their replies must have the same child layout.
        switch (request.getCode()) {
            case 602:
                holder = parseSleepRecords(root);
                break;
            case 703:
                holder = parseSleepRecords(root);
                break;
        }
        return holder;
    }
}
