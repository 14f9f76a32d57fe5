/*
 * Reads a single boolean flag from the XML root for request code 1301. Other codes and the string
 * path return null.
 */
package t9.wristband.parse;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;

public class FlagParser extends BaseParser {

    public FlagParser(ApiRequest request, RequestCallback callback) {
        super(request, callback);
    }


    /**
     * The trimmed root text counts as true only when it equals "true" ignoring case. So "True"
     * gives true, while "1" or an empty body give false. The result is passed to the ObjectHolder
     * constructor.
     */
    private ObjectHolder parseBooleanText(Element root) {
        String text = root.getTextTrim();
        boolean value = Boolean.valueOf(text).booleanValue();
        return new ObjectHolder(value);
    }


    @Override
    protected Object parse(ApiRequest request, String result) {
        return parseStringResponse(request, result);
    }

    @Override
    protected Object parse(ApiRequest request, Element root) {
        return parseResponse(request, root);
    }

    protected ObjectHolder parseStringResponse(ApiRequest request, String result) {
        return null;
    }

    protected ObjectHolder parseResponse(ApiRequest request, Element root) {
        ObjectHolder holder = null;
        switch (request.getCode()) {
            case 1301:
                holder = parseBooleanText(root);
                break;
        }
        return holder;
    }
}
