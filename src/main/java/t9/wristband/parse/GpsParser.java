/*
 * Parses GPS replies: a boolean text reply for code 502, a list of recorded routes for 501 and one
 * route with its track points for 503. The XML parsers first check whether the reply root is named
 * Error and, if so, return a failed holder carrying the trimmed error text. Otherwise they build
 * GpsLine objects from the rows. Other codes give null.
 */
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
    public GpsParser(ApiRequest apiRequest, RequestCallback callback)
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
        switch (apiRequest.getRequestCode())
        {
            default:
                return null;

            case 502:
                return parseGpsFlag(text);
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

    private ObjectHolder parseGpsFlag(String text)
    {
        // The text is used here as received, with no trimming, and Boolean.valueOf does not trim
        // either, so a body of "true" with surrounding spaces gives false.
        return new ObjectHolder(Boolean.valueOf(text).booleanValue());
    }

    private ObjectHolder parseGpsLines(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            holder.setSuccess(false);
            holder.setMessage(element.getTextTrim());
        } else
        {
            List<Element> rows = element.getChildren();
            List lines = new ArrayList();
            int i = 0;
            for (int j = rows.size(); i < j; i++)
            {
                // The try block covers one row, so a row whose Duration text throws
                // NumberFormatException is printed and left out while later rows still parse, and
                // the holder still reports success.
                try
                {
                    GpsLine line = new GpsLine();
                    Element row = rows.get(i);
                    line.setGpsId(row.getChildText("GpsId"));
                    line.setStartPoint(row.getChildText("StartPoint"));
                    line.setEndPoint(row.getChildText("EndPoint"));
                    line.setStartDate(row.getChildText("StartDate"));
                    line.setEndDate(row.getChildText("EndDate"));
                    long duration = Long.valueOf(row.getChildText("Duration")).longValue();
                    double distance = Double.valueOf(row.getChildText("GpsDistance")).doubleValue();
                    line.setDuration(duration);
                    // Distance is divided by 1000 before it is formatted with "#.#" and parsed
                    // back: a GpsDistance of 12345 reaches the formatter as 12.345.
                    line.setDistance(Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(distance / 1000D), "#.#")).doubleValue());
                    // A zero duration leaves speed unset, since dividing by it would give an
                    // infinite or NaN double. Otherwise speed uses the raw distance, not the one
                    // divided by 1000, so 1000 over 400 gives 2.5.
                    if (duration != 0L)
                    {
                        line.setSpeed(Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(distance / duration), "#.#")).doubleValue());
                    }
                    lines.add(line);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            holder.setSuccess(true);
            holder.setData(lines);
        }
        return holder;
    }

    private ObjectHolder parseGpsTrack(Element element)
    {
        ObjectHolder holder = new ObjectHolder();
        if (element.getName().equals("Error"))
        {
            holder.setSuccess(false);
            holder.setMessage(element.getTextTrim());
        } else
        {
            holder.setSuccess(true);
            GpsLine line = new GpsLine();
            // Totals come from attributes of the reply element here, and the Date attribute is
            // parsed as a long and stored as the duration; unlike the route list, nothing is
            // divided or formatted.
            line.setDistance(Double.valueOf(element.getAttributeValue("Distance")).doubleValue());
            line.setDuration(Long.valueOf(element.getAttributeValue("Date")).longValue());
            List<Element> rows = element.getChildren();
            ArrayList points = new ArrayList();
            int i = 0;
            // Points keep the order of the rows, and any bad number ends the whole parse, because
            // this loop has no try block.
            for (int j = rows.size(); i < j; i++)
            {
                Element row = rows.get(i);
                LocationAddress point = new LocationAddress();
                point.setLogDate(row.getChildText("LogDate"));
                point.setLatitude(Double.valueOf(row.getChildText("GpsLatitude")).doubleValue());
                point.setLongitude(Double.valueOf(row.getChildText("GpsLongitude")).doubleValue());
                point.setSpeed(Double.valueOf(row.getChildText("GpsSpeed")).doubleValue());
                point.setDistance(Double.valueOf(row.getChildText("GpsDistance")).doubleValue());
                points.add(point);
            }

            line.setLocations(points);
            holder.setData(line);
        }
        return holder;
    }
}
