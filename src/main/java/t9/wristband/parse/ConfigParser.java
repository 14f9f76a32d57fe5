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
    public ConfigParser(ApiRequest apiRequest, RequestCallback requestFailure)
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
     * Data is a two-item list in fixed order, DayNum then GroupCount. Both must parse as integers,
     * or NumberFormatException escapes.
     */
    private ObjectHolder parseDayAndGroupCounts(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder();
        List list = new ArrayList();
        list.add(Integer.valueOf(element.getChildText("DayNum")));
        list.add(Integer.valueOf(element.getChildText("GroupCount")));
        objectholder.setData(list);
        return objectholder;
    }

    /**
     * There are three outcomes. "true" in any case succeeds with no data. Text containing 100002
     * keeps its payload as data. Anything else becomes the message.
     */
    private ObjectHolder parseTextOrFlag(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder();
        String s = element.getTextTrim();
        Boolean boolean1 = Boolean.valueOf(s);
        if (boolean1 != null && boolean1.booleanValue())
        {
            objectholder.setSuccess(true);
        } else
        if (s.contains("100002"))
        {
            // the payload after the last comma is kept as data, the code as message
            String as[] = s.split(",");
            // For "a,100002,xyz" the data is "xyz", and for "100002,xyz" it is also "xyz". With
            // one part, or with four or more, no data is set.
            if (as.length == 3)
            {
                objectholder.setData(as[2]);
            } else
            if (as.length == 2)
            {
                objectholder.setData(as[1]);
            }
            objectholder.setMessage("100002");
        } else
        {
            objectholder.setMessage(s);
        }
        return objectholder;
    }

    private ObjectHolder parseBooleanResult(Element element)
    {
        // Any text other than "true" in any letter case gives false.
        Boolean boolean1 = Boolean.valueOf(element.getTextTrim());
        return new ObjectHolder(boolean1.booleanValue());
    }

    private ObjectHolder parseVersionInfo(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        ToggleItem toggleitem = new ToggleItem();
        toggleitem.setNewVersion(element.getChildText("NewVersion"));
        toggleitem.setNewVersionDescription(element.getChildText("NewVerDescribe"));
        toggleitem.setNewVersionUrl(element.getChildText("NewVerUrl"));
        // Only an IsForceUpdate of exactly 1 forces the update; 0, 2 or any other integer does
        // not.
        toggleitem.setForceUpdate(Integer.valueOf(element.getChildText("IsForceUpdate")).intValue() == 1);
        objectholder.setData(toggleitem);
        return objectholder;
    }
}
