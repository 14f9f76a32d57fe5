/*
 * Reads a calorie value from replies to request code 604, the only code dispatchXml handles; every
 * other code and every text reply gives null.
 */
package t9.wristband.parse;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.net.http.ResponseParser;
import t9.library.holder.ObjectHolder;

public class CaloriesParser extends ResponseParser
{
    public CaloriesParser(ApiRequest apiRequest, RequestCallback callback)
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

            case 604:
                return parseCalories(element);
        }
    }

    private ObjectHolder parseCalories(Element element)
    {
        ObjectHolder holder = new ObjectHolder(true);
        // Only the first child row is read. With no children the holder goes back with no data
        // set, and if that row lacks a Calories tag the data is null; the value stays a string.
        if (element.getChildren().size() > 0)
        {
            String calories = element.getChildren().get(0).getChildText("Calories");
            holder.setData(calories);
        }
        return holder;
    }
}
