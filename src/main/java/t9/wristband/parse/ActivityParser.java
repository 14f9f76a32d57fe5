/*
 * Turns server replies to activity requests into ObjectHolder results. The overridden parseXml and
 * parseText hooks pass straight to dispatchXml and dispatchText, which choose a parser from the
 * request code. Any unlisted code yields null, and text replies yield null for every code. The XML
 * parsers read one ActivityDetail or ActivityJoiner from each child element of the reply, copying
 * child texts by tag name, and wrap the result in a fresh holder; no state is shared between
 * calls.
 */
package t9.wristband.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.net.http.ResponseParser;
import t9.library.holder.ObjectHolder;
import t9.wristband.model.ActivityDetail;
import t9.wristband.model.ActivityJoiner;

public class ActivityParser extends ResponseParser
{
    public ActivityParser(ApiRequest apiRequest, RequestCallback callback)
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
        // Codes 1101 and 1102 both build ActivityDetail lists but differ in listType (1 versus 0)
        // and in whether MyStatus is read, so a row without a MyStatus tag fed to the 1101 parser
        // throws NumberFormatException instead of parsing.
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 1101:
                return parseActivityList(element);

            case 1102:
                return parseActivityBriefList(element);

            case 1103:
                return parseActivityDetail(element);

            case 1104:
                return parseActivityFlag(element);

            case 1105:
                return parseActivityJoiners(element);
        }
    }

    /**
     * Brief rows carry no MyStatus, so that field keeps ActivityDetail's default; listType 0 sets
     * these entries apart from the full list built for code 1101.
     */
    private ObjectHolder parseActivityBriefList(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> rows = element.getChildren();
        List details = new ArrayList();
        int i = 0;
        for (int j = rows.size(); i < j; i++)
        {
            Element row = rows.get(i);
            ActivityDetail detail = new ActivityDetail();
            detail.setListType(0);
            detail.setActiveId(row.getChildText("ActiveId"));
            // getChildText returns null for a missing tag, and Integer.valueOf then throws
            // NumberFormatException, which ends the whole parse rather than skipping this row.
            detail.setActiveStatus(Integer.valueOf(row.getChildText("ActiveStatus")).intValue());
            detail.setActiveType(row.getChildText("ActiveType"));
            detail.setActiveTitle(row.getChildText("ActiveTitle"));
            detail.setActiveImg(row.getChildText("ActiveImg"));
            details.add(detail);
        }

        holder.setData(details);
        return holder;
    }

    /**
     * Here the reply element itself holds the fields, not a list of rows; BeginTime and EndTime
     * are kept as the raw strings sent.
     */
    private ObjectHolder parseActivityDetail(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        ActivityDetail detail = new ActivityDetail();
        detail.setActiveId(element.getChildText("ActiveId"));
        detail.setActiveStatus(Integer.valueOf(element.getChildText("ActiveStatus")).intValue());
        detail.setMyStatus(Integer.valueOf(element.getChildText("MyStatus")).intValue());
        detail.setActiveTitle(element.getChildText("ActiveTitle"));
        detail.setBeginTime(element.getChildText("BeginTime"));
        detail.setEndTime(element.getChildText("EndTime"));
        detail.setActiveContent(element.getChildText("ActiveContent"));
        detail.setActiveImg(element.getChildText("ActiveImg"));
        detail.setActiveAddress(element.getChildText("ActiveAddress"));
        holder.setData(detail);
        return holder;
    }

    /**
     * Boolean.valueOf gives true only for the text "true" in any letter case, so "True" succeeds,
     * while any other text, for example an error message, fails and is kept as the holder's
     * message.
     */
    private ObjectHolder parseActivityFlag(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        String text = element.getTextTrim();
        Boolean flag = Boolean.valueOf(text);
        if (flag != null && flag.booleanValue())
        {
            holder.setSuccess(true);
        } else
        {
            holder.setSuccess(false);
            holder.setMessage(text);
        }
        return holder;
    }

    private ObjectHolder parseActivityJoiners(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> rows = element.getChildren();
        List joiners = new ArrayList();
        int i = 0;
        for (int j = rows.size(); i < j; i++)
        {
            ActivityJoiner joiner = new ActivityJoiner();
            Element row = rows.get(i);
            joiner.setUserId(row.getChildText("UserId"));
            joiner.setUserName(row.getChildText("UserName"));
            joiner.setUserPhoto(row.getChildText("UserPhoto"));
            // Rank must be an integer text and distance a decimal text: "3" and "1.25" parse,
            // while "3.0" for the rank throws NumberFormatException.
            joiner.setUserRank(Integer.valueOf(row.getChildText("UserRank")).intValue());
            joiner.setUserDistance(Double.valueOf(row.getChildText("UserDistance")).doubleValue());
            joiners.add(joiner);
        }

        holder.setData(joiners);
        return holder;
    }

    private ObjectHolder parseActivityList(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        List<Element> rows = element.getChildren();
        List details = new ArrayList();
        int i = 0;
        for (int j = rows.size(); i < j; i++)
        {
            Element row = rows.get(i);
            ActivityDetail detail = new ActivityDetail();
            // listType 1 tags entries from this full list, which also reads MyStatus for each row.
            detail.setListType(1);
            detail.setActiveId(row.getChildText("ActiveId"));
            detail.setActiveStatus(Integer.valueOf(row.getChildText("ActiveStatus")).intValue());
            detail.setMyStatus(Integer.valueOf(row.getChildText("MyStatus")).intValue());
            detail.setActiveType(row.getChildText("ActiveType"));
            detail.setActiveTitle(row.getChildText("ActiveTitle"));
            detail.setActiveImg(row.getChildText("ActiveImg"));
            details.add(detail);
        }

        holder.setData(details);
        return holder;
    }
}
