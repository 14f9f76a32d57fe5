/*
 * Converts an XML ranking reply for request code 401 into a list of RankingItem objects held in an
 * ObjectHolder. parseResponse tests the code and calls parseRanking. Code 402, every other code
 * and the string path return null.
 */
package t9.wristband.parse;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.model.RankingItem;

public class RankingParser extends BaseParser {

    public RankingParser(ApiRequest request, RequestCallback callback) {
        super(request, callback);
    }

    /**
     * Each child of the root is read as one user entry, in document order. The list is set as data
     * with enabled true, even when the root has no children.
     */
    private ObjectHolder parseRanking(Element root) {
        ObjectHolder holder = new ObjectHolder();
        List<RankingItem> items = new ArrayList<RankingItem>();
        List<Element> elements = root.getChildren();
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            Element element = elements.get(i);

            // <T9UserInfo>
            // <UserId></UserId>
            // <UserName></UserName>
            // <UserPhoto></UserPhoto>
            // <UserRank>1</UserRank>
            // <SumCalories>648</SumCalories>
            // <UserSex>-1</UserSex>
            // </T9UserInfo>

            RankingItem item = new RankingItem();
            item.setUserId(element.getChildText("UserId"));
            item.setUserName(element.getChildText("UserName"));
            item.setUserPhoto(element.getChildText("UserPhoto"));
            // UserRank, SumCalories and UserSex must be present and numeric. A missing, empty or
            // non-numeric value makes valueOf throw and aborts the whole list. UserSex may be
            // negative, such as -1 in the sample.
            item.setUserRank(Integer.valueOf(element.getChildText("UserRank")));
            item.setSumCalories(Float.valueOf(element.getChildText("SumCalories")));
            item.setUserSex(Integer.valueOf(element.getChildText("UserSex")));
            items.add(item);
        }

        holder.setEnabled(true);
        holder.setData(items);

        return holder;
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
        if (request.getCode() == 401) {
            holder = parseRanking(root);
        } else if (request.getCode() == 402) {

        }
        return holder;
    }
}
