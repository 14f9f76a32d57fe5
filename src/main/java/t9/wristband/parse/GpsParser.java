package t9.wristband.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.net.http.ResponseParser;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.wristband.model.GpsLine;
import t9.wristband.model.LocationAddress;

public class GpsParser extends ResponseParser
{
    public GpsParser(ApiRequest apiRequest, RequestCallback requestFailure)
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
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 502:
                // Request 502 answers in plain text.
                return parseGpsFlag(s);
        }
    }

    protected ObjectHolder dispatchXml(ApiRequest apiRequest, Element element)
    {
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 501:
                return parseGpsLines(element);

            case 503:
                return parseGpsTrack(element);
        }
    }

    private ObjectHolder parseGpsFlag(String s)
    {
        // Only "true" in any letter case gives true; any other text, empty included, gives false.
        return new ObjectHolder(Boolean.valueOf(s).booleanValue());
    }

    private ObjectHolder parseGpsLines(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder();
        // A root element named Error means failure; its trimmed text becomes the message and no
        // data is set.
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
                // Each row is parsed on its own. A row whose Duration or GpsDistance is not a
                // number is logged and skipped, and the other rows are kept. The result is still a
                // success even if every row was dropped. Only NumberFormatException is caught.
                try
                {
                    GpsLine gpsline = new GpsLine();
                    Element element1 = (Element)list.get(i);
                    gpsline.setGpsId(element1.getChildText("GpsId"));
                    gpsline.setStartPoint(element1.getChildText("StartPoint"));
                    gpsline.setEndPoint(element1.getChildText("EndPoint"));
                    gpsline.setStartDate(element1.getChildText("StartDate"));
                    gpsline.setEndDate(element1.getChildText("EndDate"));
                    long l = Long.valueOf(element1.getChildText("Duration")).longValue();
                    double d = Double.valueOf(element1.getChildText("GpsDistance")).doubleValue();
                    gpsline.setDuration(l);
                    // Raw distance is divided by 1000 and formatted to one decimal: 12345 becomes
                    // 12.3.
                    gpsline.setDistance(Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(d / 1000D), "#.#")).doubleValue());
                    // Speed is the raw distance over Duration; for example, 3000 over 600 gives
                    // 5.0. A zero duration leaves speed unset rather than storing Infinity or NaN.
                    if (l != 0L)
                    {
                        gpsline.setSpeed(Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(d / (double)l), "#.#")).doubleValue());
                    }
                    list1.add(gpsline);
                }
                catch (NumberFormatException numberformatexception)
                {
                    numberformatexception.printStackTrace();
                }
            }

            objectholder.setSuccess(true);
            objectholder.setData(list1);
        }
        return objectholder;
    }

    private ObjectHolder parseGpsTrack(Element element)
    {
        ObjectHolder objectholder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            objectholder.setSuccess(false);
            objectholder.setMessage(element.getTextTrim());
        } else
        {
            objectholder.setSuccess(true);
            GpsLine gpsline = new GpsLine();
            // Unlike in the line list, the track's Distance attribute is stored unscaled, and the
            // Date attribute is stored as the duration. Both attributes must be present and
            // numeric.
            gpsline.setDistance(Double.valueOf(element.getAttributeValue("Distance")).doubleValue());
            gpsline.setDuration(Long.valueOf(element.getAttributeValue("Date")).longValue());
            List list = element.getChildren();
            ArrayList arraylist = new ArrayList();
            int i = 0;
            // Point values are parsed without a catch, so one bad point fails the whole track.
            for (int j = list.size(); i < j; i++)
            {
                Element element1 = (Element)list.get(i);
                LocationAddress locationaddress = new LocationAddress();
                locationaddress.setLogDate(element1.getChildText("LogDate"));
                locationaddress.setLatitude(Double.valueOf(element1.getChildText("GpsLatitude")).doubleValue());
                locationaddress.setLongitude(Double.valueOf(element1.getChildText("GpsLongitude")).doubleValue());
                locationaddress.setSpeed(Double.valueOf(element1.getChildText("GpsSpeed")).doubleValue());
                locationaddress.setDistance(Double.valueOf(element1.getChildText("GpsDistance")).doubleValue());
                arraylist.add(locationaddress);
            }

            gpsline.setLocations(arraylist);
            objectholder.setData(gpsline);
        }
        return objectholder;
    }
}
