/*
 * Turns sport-data XML replies into ObjectHolder results chosen by request code. Codes 701 and 702
 * return filtered SportRecord lists, 601 and 722 return unfiltered ones, and 704 returns
 * SportHistory lists grouped by date. Codes 605, 606, 608, 610 and 611 return a single number or a
 * status flag. Unlisted codes and the whole string path return null. The SportRecord readers store
 * figures in fields with other names, so consumers need the mapping noted below.
 */
package t9.wristband.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom2.Element;

import t9.library.connect.ble.model.SportRecord;
import t9.library.network.http.ApiRequest;
import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.library.util.Logger;
import t9.wristband.model.SportHistory;

public class SportDataParser extends BaseParser {

    public SportDataParser(ApiRequest request, RequestCallback callback) {
        super(request, callback);
    }

    //<ArrayOfSportInfo>
    // 	<SportInfo>
    // 		<LogDate>2014-02-11T00:00:00</LogDate>
    //  <Duration>0</Duration>
    // <Calories>244</Calories>
    // <Distance>3.175</Distance>
    // <Steps>3635</Steps>
    //<WalkStep>2611</WalkStep>
    //<RunStep>1024</RunStep>
    //<Activity_Type>走路</Activity_Type><DeviceId>45227638</DeviceId></SportInfo>
    // 	<SportInfo>
    // 		<LogDate>2014-02-11T00:00:00</LogDate>
    //  <Duration>59</Duration>
    //  <Calories>244</Calories>
    //  <Distance>2.775</Distance>
    //  <Steps>3635</Steps>
    //<WalkStep>2611</WalkStep>
    //<RunStep>1024</RunStep>
    //<Activity_Type>跑步</Activity_Type><DeviceId>45227638</DeviceId></SportInfo>
    //</ArrayOfSportInfo>
    private ObjectHolder parseSportsByType(int type, Element root) {
        // The kept entries are returned in document order, inside a holder created with true. No
        // match gives an empty list.
        ObjectHolder holder = new ObjectHolder(true);

        List<Element> items = root.getChildren();
        int size = items.size();

        List<SportRecord> sports = new ArrayList<SportRecord>();
        for (int i = 0; i < size; i++) {
            Element element = items.get(i);
            String label = element.getChildText("Activity_Type");
            // A record is dropped only when code 701 meets a label other than 走路, or code 702
            // meets one other than 跑步. So 701 keeps only 走路 entries and 702 only 跑步 ones: in the
            // sample the first SportInfo suits 701 and the second 702. A SportInfo without
            // Activity_Type leaves label null and makes equals throw.
            if (!((type == 701 && !label.equals("走路"))
                    || (type == 702 && !label.equals("跑步")))) {
                SportRecord sport = new SportRecord();
                sport.setLabel(element.getChildText("Activity_Type"));
                // This mapping is shared with parseSports: kcal gets Calories, level gets
                // Duration, speed gets Distance and heartRate gets Steps. So a step count such as
                // 3635 is read back through the heart-rate getter.
                sport.setKcal(Float.valueOf(element.getChildText("Calories")).floatValue());
                sport.setLevel(Integer.valueOf(element.getChildText("Duration")).intValue());
                sport.setSpeed(Float.valueOf(element.getChildText("Distance")).floatValue());
                sport.setHeartRate(Integer.valueOf(element.getChildText("Steps")).intValue());
                // Only this reader sets the time, from LogDate through DateUtils.parseDateMillis.
                sport.setTime(DateUtils.parseDateMillis(element.getChildText("LogDate")));
                sports.add(sport);
            }
        }
        holder.setData(sports);

        return holder;
    }

    private ObjectHolder parseSports(Element root) {
        // Uses the same per-entry mapping as parseSportsByType, but with no label filter and no
        // LogDate. Every SportInfo child becomes one record with its time left unset.
        ObjectHolder holder = new ObjectHolder(true);

        List<Element> items = root.getChildren();
        int size = items.size();

        List<SportRecord> sports = new ArrayList<SportRecord>();
        for (int i = 0; i < size; i++) {
            Element element = items.get(i);
            SportRecord sport = new SportRecord();
            sport.setLabel(element.getChildText("Activity_Type"));
            sport.setKcal(Float.valueOf(element.getChildText("Calories")).floatValue());
            sport.setLevel(Integer.valueOf(element.getChildText("Duration")).intValue());
            sport.setSpeed(Float.valueOf(element.getChildText("Distance")).floatValue());
            sport.setHeartRate(Integer.valueOf(element.getChildText("Steps")).intValue());
            sports.add(sport);
        }
        holder.setData(sports);

        return holder;
    }


    /**
     * <ArrayOfSportInfo>
     * <SportInfo>
     * <LogDate>2014-02-11T09:00:00</LogDate>
     * <Duration>0</Duration>
     * <Calories>23</Calories>
     * <Distance>2.775</Distance>
     * <Steps>363</Steps>
     * <WalkStep>0</WalkStep>
     * <RunStep>0</RunStep>
     * <Activity_Type>走路</Activity_Type>
     * <DeviceId>45227638</DeviceId>
     * </SportInfo>
     * <SportInfo>
     * <LogDate>2014-02-11T10:00:00</LogDate>
     * <Duration>0</Duration>
     * <Calories>76</Calories>
     * <Distance>3.175</Distance>
     * <Steps>1149</Steps>
     * <WalkStep>0</WalkStep>
     * <RunStep>0</RunStep>
     * <Activity_Type>走路</Activity_Type>
     * <DeviceId>45227638</DeviceId>
     * </SportInfo>
     * <SportInfo>
     * <LogDate>2014-02-11T11:00:00</LogDate>
     * <Duration>0</Duration>
     * <Calories>29</Calories>
     * <Distance>1.905</Distance><Steps>425</Steps><WalkStep>0</WalkStep><RunStep>0</RunStep><Activity_Type>走路</Activity_Type><DeviceId>45227638</DeviceId></SportInfo><SportInfo><LogDate>2014-02-11T14:00:00</LogDate><Duration>0</Duration><Calories>15</Calories><Distance>2.11</Distance><Steps>246</Steps><WalkStep>0</WalkStep><RunStep>0</RunStep><Activity_Type>走路</Activity_Type><DeviceId>45227638</DeviceId></SportInfo></ArrayOfSportInfo>
     * <p/>
     * 解析1天每小时步数的xml
     */
    private ObjectHolder parseHourlySteps(int type, Element root) {
        // Each SportInfo child becomes a record with Steps in heartRate, Calories in kcal,
        // Distance in speed, plus the label. Duration and LogDate are not read, so the records
        // carry no hour; in the sample, hours 9, 10, 11 and 14 become four records in that order.
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> items = root.getChildren();
        List<SportRecord> sports = new ArrayList<SportRecord>();
        for (int i = 0; i < items.size(); i++) {
            Element element = items.get(i);

            Logger.debug("SPORT_WALK_HOUR_STEP--->pass");
            SportRecord sport = new SportRecord();
            sport.setHeartRate(Integer.valueOf(element.getChildText("Steps")).intValue());
            sport.setKcal(Float.valueOf(element.getChildText("Calories")).floatValue());
            sport.setSpeed(Float.valueOf(element.getChildText("Distance")).floatValue());
            sport.setLabel(element.getChildText("Activity_Type"));
            sports.add(sport);
        }
        holder.setData(sports);
        Logger.debug("解析1天每小时步数的xml--->" + holder.getData().toString());
        return holder;
    }

    private ObjectHolder parseDistance(Element root) {
        ObjectHolder holder = new ObjectHolder(true);
        // SumDistance is a child of the root and is divided by 1000 as a float, so 3175 becomes
        // 3.175. A missing child makes Float.valueOf throw.
        holder.setData(Float.valueOf(Float.valueOf(root.getChildText("SumDistance")) / 1000));
        return holder;
    }

    private ObjectHolder parseEmptyCheck(Element root) {
        ObjectHolder holder = new ObjectHolder();
        String value = root.getTextTrim();
        // Codes 606 and 610: the text is trimmed first, so an empty or whitespace-only body
        // enables the holder. Any other text disables it and is kept as the message.
        if (TextUtils.isEmpty(value)) {
            holder.setEnabled(true);
        } else {
            holder.setEnabled(false);
            holder.setText(value);
        }

        return holder;
    }


    private ObjectHolder parseOkResult(Element root) {
        ObjectHolder holder = new ObjectHolder();
        // Code 608: success depends on the root's tag name being exactly ok, not on its text. Any
        // other root disables the holder and keeps its trimmed text as the message.
        if (root.getName().equals("ok")) {
            holder.setEnabled(true);
        } else {
            holder.setEnabled(false);
            holder.setText(root.getTextTrim());
        }

        return holder;
    }

    private ObjectHolder parseSportHistory(Element root) {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> items = root.getChildren();
        int size = items.size();
        // The TreeMap sorts groups by the date part of LogDate ("2014-02-11T00:00:00" gives
        // "2014-02-11"), the form the week looks them up by.
        Map<String, List<SportHistory>> groups = new TreeMap<String, List<SportHistory>>();
        for (int i = 0; i < size; i++) {
            Element element = items.get(i);
            String label = element.getChildText("Activity_Type");
            SportHistory sportHistory = new SportHistory();
            // Activity_Type 走路 gives type 1 and 跑步 gives type 2. Any other label leaves the type
            // at whatever a new SportHistory starts with.
            if (label.equals("走路")) {
                sportHistory.setType(1);
            } else if (label.equals("跑步")) {
                sportHistory.setType(2);
            }
            sportHistory.setCalories(Float.valueOf(element.getChildText("Calories")).floatValue());
            // Duration is parsed as a long and Steps as an int, so a decimal value such as "59.5"
            // in either makes valueOf throw.
            sportHistory.setDuration(Long.valueOf(element.getChildText("Duration")).longValue());
            sportHistory.setDistance(Float.valueOf(element.getChildText("Distance")).floatValue());
            sportHistory.setSteps(Integer.valueOf(element.getChildText("Steps")).intValue());
            // LogDate must have at least ten characters or substring throws. Entries sharing a
            // date, such as 2014-02-11T09:00:00 and 2014-02-11T10:00:00, are appended to one list
            // in document order.
            String date = element.getChildText("LogDate").substring(0, 10);
            sportHistory.setDate(date);
            if (!groups.containsKey(date)) {
                List<SportHistory> histories = new ArrayList<SportHistory>();
                histories.add(sportHistory);
                groups.put(date, histories);
            } else {
                groups.get(date).add(sportHistory);
            }
        }
        holder.setData(groups);
        return holder;
    }


    /**
     * <string xmlns="http://tempuri.org/">200.00</string>
     */
    private ObjectHolder parseFloatResult(Element root) {
        ObjectHolder holder = new ObjectHolder(true);
        String dataString = root.getTextTrim();
        // An empty body yields 0 instead of throwing, and the sample "200.00" yields 200.0.
        // Non-numeric text still throws NumberFormatException.
        float data = TextUtils.isEmpty(dataString) ? 0 : Float.valueOf(dataString).floatValue();
        holder.setData(Float.valueOf(data));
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

    /**
     * Always returns null, since every code here is read from XML.
     */
    protected ObjectHolder parseStringResponse(ApiRequest request, String result) {
        return null;
    }

    protected ObjectHolder parseResponse(ApiRequest request, Element root) {
        ObjectHolder holder = null;
        int code = request.getCode();
        // Only 701 and 702 share a reader that filters by the code. The other cases hand over just
        // the root.
        switch (code) {
            case 701:
            case 702:
                holder = parseSportsByType(code, root);
                break;
            case 601:
                holder = parseSports(root);
                break;
            case 722:
                Logger.debug("type--->" + code);
                holder = parseHourlySteps(code, root);
                break;
            case 611:
                holder = parseDistance(root);
                break;
            case 606:
            case 610:
                holder = parseEmptyCheck(root);
                break;
            case 605:
                holder = parseFloatResult(root);
                break;
            case 704:
                holder = parseSportHistory(root);
                break;
            case 608:
                holder = parseOkResult(root);
                break;
        }
        return holder;
    }
}
