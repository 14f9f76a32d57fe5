/*
 * Parses heart-rate replies: an average value for codes 1001 and 605, grouped sessions for 1002,
 * single readings for 1003 and an OK status for 609. dispatchXml chooses the parser by request
 * code, and unlisted codes, like every text reply, give null. The parsers for averages, groups and
 * readings treat a reply root named Error as a failure that carries its trimmed text. Otherwise
 * they fill a fresh holder with the parsed rows.
 */
package t9.wristband.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.connect.ble.model.HeartRate;
import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.net.http.ResponseParser;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.model.HeartRateGroup;

public class HeartRateParser extends ResponseParser
{
    public HeartRateParser(ApiRequest apiRequest, RequestCallback callback)
    {
        super(apiRequest, callback);
    }

    @Override
    protected Object parseText(ApiRequest apiRequest, String text)
    {
        return dispatchText(apiRequest, text);
    }

    @Override
    protected Object parseXml(ApiRequest apiRequest, Element element)
    {
        return dispatchXml(apiRequest, element);
    }

    protected ObjectHolder dispatchText(ApiRequest apiRequest, String text)
    {
        return null;
    }

    protected ObjectHolder dispatchXml(ApiRequest apiRequest, Element element)
    {
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 1001: 
                return parseAverageHeart(element);

            case 609: 
                return parseOkStatus(element);

            case 605: 
                return parseAverageHeart(element);

            case 1002: 
                return parseHeartRateGroups(element);

            case 1003: 
                return parseHeartRates(element);
        }
    }

    private ObjectHolder parseAverageHeart(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            holder.setSuccess(false);
            holder.setMessage(element.getTextTrim());
        } else
        {
            holder.setSuccess(true);
            // The average is kept as the raw string of the AvgHeart child; if that tag is absent
            // the data is null, yet the holder still reports success.
            holder.setData(element.getChildText("AvgHeart"));
        }
        return holder;
    }

    private ObjectHolder parseHeartRateGroups(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            holder.setSuccess(false);
            holder.setMessage(element.getTextTrim());
        } else
        {
            List<Element> rows = element.getChildren();
            List groups = new ArrayList();
            int i = 0;
            for (int j = rows.size(); i < j; i++)
            {
                HeartRateGroup group = new HeartRateGroup();
                Element row = rows.get(i);
                group.setHeartId(row.getChildText("HeartId"));
                group.setBeginDate(row.getChildText("BeginDate"));
                group.setEndDate(row.getChildText("EndDate"));
                // Each group's AvgHeart must be an integer text; a missing tag or "72.5" throws
                // NumberFormatException and ends the whole parse.
                group.setAvgHeart(Integer.valueOf(row.getChildText("AvgHeart")).intValue());
                groups.add(group);
            }

            holder.setData(groups);
            // Success is set after the data, and since the loop throws rather than skipping rows,
            // reaching this line means every row parsed.
            holder.setSuccess(true);
        }
        return holder;
    }

    private ObjectHolder parseHeartRates(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            holder.setSuccess(false);
            holder.setMessage(element.getTextTrim());
        } else
        {
            List<Element> rows = element.getChildren();
            List heartRates = new ArrayList();
            int i = 0;
            for (int j = rows.size(); i < j; i++)
            {
                HeartRate heartRate = new HeartRate();
                Element row = rows.get(i);
                heartRate.setDetId(row.getChildText("DetId"));
                // LogDate is not stored as sent: it goes through
                // DateUtils.convertTimeToHourMinute, and the converted value becomes the log time.
                heartRate.setLogTime(DateUtils.convertTimeToHourMinute(row.getChildText("LogDate")));
                heartRate.setHeart(Integer.valueOf(row.getChildText("Heart")).intValue());
                heartRates.add(heartRate);
            }

            holder.setData(heartRates);
            holder.setSuccess(true);
        }
        return holder;
    }

    private ObjectHolder parseOkStatus(Element element)
    {
        String text = element.getTextTrim();
        ObjectHolder holder = new ObjectHolder();
        // The comparison is exact and case-sensitive after trimming, so " OK " succeeds while "ok"
        // fails and becomes the message.
        if (text.equals("OK"))
        {
            holder.setSuccess(true);
        } else
        {
            holder.setSuccess(false);
            holder.setMessage(text);
        }
        return holder;
    }
}
