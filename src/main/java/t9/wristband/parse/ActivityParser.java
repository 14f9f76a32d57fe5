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

/**
 * Maps XML replies for request codes 1101 to 1105 onto ObjectHolder results; any other code yields
 * null.
 */
public class ActivityParser extends ResponseParser
{
    public ActivityParser(ApiRequest apiRequest, RequestCallback requestFailure)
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
        // No activity request is read from plain text, so every code returns null here.
        return null;
    }

    protected ObjectHolder dispatchXml(ApiRequest apiRequest, Element element)
    {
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
     * Brief rows are tagged list type 0 and never set MyStatus; parseActivityList tags its rows 1
     * and does read MyStatus.
     */
    private ObjectHolder parseActivityBriefList(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        List list = element.getChildren();
        List list1 = new ArrayList();
        int i = 0;
        for (int j = list.size(); i < j; i++)
        {
            Element element1 = (Element)list.get(i);
            ActivityDetail activitydetail = new ActivityDetail();
            activitydetail.setListType(0);
            activitydetail.setActiveId(element1.getChildText("ActiveId"));
            // ActiveStatus must be a decimal integer. A missing or non-numeric child throws
            // NumberFormatException, and nothing here catches it, so the whole list is lost.
            activitydetail.setActiveStatus(Integer.valueOf(element1.getChildText("ActiveStatus")).intValue());
            activitydetail.setActiveType(element1.getChildText("ActiveType"));
            activitydetail.setActiveTitle(element1.getChildText("ActiveTitle"));
            activitydetail.setActiveImg(element1.getChildText("ActiveImg"));
            list1.add(activitydetail);
        }

        objectholder.setData(list1);
        return objectholder;
    }

    private ObjectHolder parseActivityDetail(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        ActivityDetail activitydetail = new ActivityDetail();
        activitydetail.setActiveId(element.getChildText("ActiveId"));
        // Both status fields must be integers; if either is absent or malformed, the exception
        // escapes and no detail is returned.
        activitydetail.setActiveStatus(Integer.valueOf(element.getChildText("ActiveStatus")).intValue());
        activitydetail.setMyStatus(Integer.valueOf(element.getChildText("MyStatus")).intValue());
        activitydetail.setActiveTitle(element.getChildText("ActiveTitle"));
        activitydetail.setBeginTime(element.getChildText("BeginTime"));
        activitydetail.setEndTime(element.getChildText("EndTime"));
        activitydetail.setActiveContent(element.getChildText("ActiveContent"));
        activitydetail.setActiveImg(element.getChildText("ActiveImg"));
        activitydetail.setActiveAddress(element.getChildText("ActiveAddress"));
        objectholder.setData(activitydetail);
        return objectholder;
    }

    /**
     * Only "true" in any letter case counts as success. Any other text, including empty text, is a
     * failure whose message is the reply text.
     */
    private ObjectHolder parseActivityFlag(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder();
        String s = element.getTextTrim();
        Boolean boolean1 = Boolean.valueOf(s);
        if (boolean1 != null && boolean1.booleanValue())
        {
            objectholder.setSuccess(true);
        } else
        {
            objectholder.setSuccess(false);
            objectholder.setMessage(s);
        }
        return objectholder;
    }

    private ObjectHolder parseActivityJoiners(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        List list = element.getChildren();
        List list1 = new ArrayList();
        int i = 0;
        for (int j = list.size(); i < j; i++)
        {
            ActivityJoiner activityjoiner = new ActivityJoiner();
            Element element1 = (Element)list.get(i);
            activityjoiner.setUserId(element1.getChildText("UserId"));
            activityjoiner.setUserName(element1.getChildText("UserName"));
            activityjoiner.setUserPhoto(element1.getChildText("UserPhoto"));
            // Rank and distance are parsed strictly. A missing UserDistance makes Double.valueOf
            // throw NullPointerException, and a malformed one throws NumberFormatException; either
            // ends the parse.
            activityjoiner.setUserRank(Integer.valueOf(element1.getChildText("UserRank")).intValue());
            activityjoiner.setUserDistance(Double.valueOf(element1.getChildText("UserDistance")).doubleValue());
            list1.add(activityjoiner);
        }

        objectholder.setData(list1);
        return objectholder;
    }

    private ObjectHolder parseActivityList(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder(true);
        List list = element.getChildren();
        List list1 = new ArrayList();
        int i = 0;
        for (int j = list.size(); i < j; i++)
        {
            Element element1 = (Element)list.get(i);
            ActivityDetail activitydetail = new ActivityDetail();
            // Full rows are tagged list type 1 and, unlike the brief list, also carry MyStatus.
            activitydetail.setListType(1);
            activitydetail.setActiveId(element1.getChildText("ActiveId"));
            activitydetail.setActiveStatus(Integer.valueOf(element1.getChildText("ActiveStatus")).intValue());
            activitydetail.setMyStatus(Integer.valueOf(element1.getChildText("MyStatus")).intValue());
            activitydetail.setActiveType(element1.getChildText("ActiveType"));
            activitydetail.setActiveTitle(element1.getChildText("ActiveTitle"));
            activitydetail.setActiveImg(element1.getChildText("ActiveImg"));
            list1.add(activitydetail);
        }

        objectholder.setData(list1);
        return objectholder;
    }
}
