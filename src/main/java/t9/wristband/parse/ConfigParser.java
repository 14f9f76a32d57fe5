/*
 * Parses replies to configuration requests: day and group counts for code 603, version details for
 * 612, and two flag-style results for 1201 and 1202. dispatchXml picks the parser by request code,
 * and each parser builds a new ObjectHolder from the reply element. Unlisted codes and every text
 * reply give null.
 */
package t9.wristband.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.net.http.ResponseParser;
import t9.library.holder.ObjectHolder;
import t9.wristband.model.ToggleItem;

public class ConfigParser extends ResponseParser
{
    public ConfigParser(ApiRequest apiRequest, RequestCallback callback)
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

            case 603:
                return parseDayAndGroupCounts(element);

            case 612:
                return parseVersionInfo(element);

            case 1201:
                return parseTextOrFlag(element);

            case 1202:
                return parseBooleanResult(element);
        }
    }

    /**
     * The counts list is positional, with DayNum at index 0 and GroupCount at index 1, so readers
     * depend on this order; a missing or non-integer value throws NumberFormatException.
     */
    private ObjectHolder parseDayAndGroupCounts(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        List counts = new ArrayList();
        counts.add(Integer.valueOf(element.getChildText("DayNum")));
        counts.add(Integer.valueOf(element.getChildText("GroupCount")));
        holder.setData(counts);
        return holder;
    }

    private ObjectHolder parseTextOrFlag(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        String text = element.getTextTrim();
        Boolean flag = Boolean.valueOf(text);
        if (flag != null && flag.booleanValue())
        {
            holder.setSuccess(true);
        } else
        if (text.contains("100002"))
        {
            // the payload after the last comma is kept as data, the code as message
            String parts[] = text.split(",");
            // With "x,100002,abc" the three parts give data "abc", and "100002,abc" gives "abc"
            // from two parts; a single part or more than three leaves data unset, though the
            // message is still "100002".
            if (parts.length == 3)
            {
                holder.setData(parts[2]);
            } else
            if (parts.length == 2)
            {
                holder.setData(parts[1]);
            }
            holder.setMessage("100002");
        } else
        {
            holder.setMessage(text);
        }
        return holder;
    }

    private ObjectHolder parseBooleanResult(Element element)
    {
        Boolean flag = Boolean.valueOf(element.getTextTrim());
        // The holder's success is the parsed flag itself, which is true only for the text "true"
        // in any letter case.
        return new ObjectHolder(flag.booleanValue());
    }

    private ObjectHolder parseVersionInfo(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        ToggleItem item = new ToggleItem();
        item.setNewVersion(element.getChildText("NewVersion"));
        item.setNewVersionDescription(element.getChildText("NewVerDescribe"));
        item.setNewVersionUrl(element.getChildText("NewVerUrl"));
        // Only an IsForceUpdate of exactly 1 forces the update; 0, 2 or any other integer leaves
        // it off.
        item.setForceUpdate(Integer.valueOf(element.getChildText("IsForceUpdate")).intValue() == 1);
        holder.setData(item);
        return holder;
    }
}
