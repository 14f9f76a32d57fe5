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

/**
 * Requests 1001 and 605 share one reader, and 1002 and 1003 return lists. Except for 609, a root
 * named Error gives failure with its text as the message.
 */
public class HeartRateParser extends ResponseParser
{
    public HeartRateParser(ApiRequest apiRequest, RequestCallback requestFailure)
    {
        super(apiRequest, requestFailure);
    }

    @Override
    protected Object parseText(ApiRequest apiRequest, String s)
    {
        return dispatchText(apiRequest, s);
    }

    @Override
    protected Object parseXml(ApiRequest apiRequest, Element element)
    {
        return dispatchXml(apiRequest, element);
    }

    protected ObjectHolder dispatchText(ApiRequest apiRequest, String s)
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
        ObjectHolder objectholder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            objectholder.setSuccess(false);
            objectholder.setMessage(element.getTextTrim());
        } else
        {
            objectholder.setSuccess(true);
            // AvgHeart is kept as the raw string; if the child is missing, the result is a success
            // with null data.
            objectholder.setData(element.getChildText("AvgHeart"));
        }
        return objectholder;
    }

    private ObjectHolder parseHeartRateGroups(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            objectholder.setSuccess(false);
            objectholder.setMessage(element.getTextTrim());
        } else
        {
            List list = element.getChildren();
            List list1 = new ArrayList();
            int i = 0;
            for (int j = list.size(); i < j; i++)
            {
                HeartRateGroup heartrategroup = new HeartRateGroup();
                Element element1 = (Element)list.get(i);
                heartrategroup.setHeartId(element1.getChildText("HeartId"));
                heartrategroup.setBeginDate(element1.getChildText("BeginDate"));
                heartrategroup.setEndDate(element1.getChildText("EndDate"));
                // AvgHeart must be an integer here; a malformed value aborts the whole list rather
                // than skipping the row.
                heartrategroup.setAvgHeart(Integer.valueOf(element1.getChildText("AvgHeart")).intValue());
                list1.add(heartrategroup);
            }

            objectholder.setData(list1);
            objectholder.setSuccess(true);
        }
        return objectholder;
    }

    private ObjectHolder parseHeartRates(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            objectholder.setSuccess(false);
            objectholder.setMessage(element.getTextTrim());
        } else
        {
            List list = element.getChildren();
            List list1 = new ArrayList();
            int i = 0;
            for (int j = list.size(); i < j; i++)
            {
                HeartRate heartrate = new HeartRate();
                Element element1 = (Element)list.get(i);
                heartrate.setDetId(element1.getChildText("DetId"));
                // LogDate is stored only after conversion by DateUtils.convertTimeToHourMinute;
                // the reply's original string is not kept.
                heartrate.setLogTime(DateUtils.convertTimeToHourMinute(element1.getChildText("LogDate")));
                heartrate.setHeart(Integer.valueOf(element1.getChildText("Heart")).intValue());
                list1.add(heartrate);
            }

            objectholder.setData(list1);
            objectholder.setSuccess(true);
        }
        return objectholder;
    }

    private ObjectHolder parseOkStatus(Element element)
    {
        String s = element.getTextTrim();
        ObjectHolder objectholder = new ObjectHolder();
        // The match is exact and case-sensitive after trimming, so "ok" fails; any other text is
        // returned as the message.
        if (s.equals("OK"))
        {
            objectholder.setSuccess(true);
        } else
        {
            objectholder.setSuccess(false);
            objectholder.setMessage(s);
        }
        return objectholder;
    }
}
