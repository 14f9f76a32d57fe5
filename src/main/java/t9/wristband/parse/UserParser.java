/*
 * Reads user-account XML replies into ObjectHolder results by request code. Code 1 yields a parsed
 * user or an error text, 9 an existence flag together with a user, and 101 and 102 a boolean
 * status. parseUser is the shared reader: it copies child elements into a T9User and, on each run,
 * writes the StandardHeart value to preferences. Other codes and the string path return null.
 */
package t9.wristband.parse;

import org.jdom2.Element;

import t9.library.T9User;
import t9.library.network.http.ApiRequest;
import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.PreferenceUtils;

public class UserParser extends BaseParser {

    public UserParser(ApiRequest request, RequestCallback callback) {
        super(request, callback);
    }

    /**
     * Plain text fields are copied as-is, and absent children arrive as null. SportFrequency,
     * Height, Weight, UserRank, WalkStep, RunStep, HowMuchCalorie and BraVerNum must exist,
     * because trim, equals and valueOf fail on null.
     */
    private T9User parseUser(Element userElement) {
        T9User user = new T9User();
        user.setImgUrl(userElement.getChildText("ImgUrl"));
        user.setUserId(userElement.getChildText("UserID"));
        user.setBaiDuId(userElement.getChildText("BaiDuId"));
        user.setJdId(userElement.getChildText("JdId"));
        user.setLyId(userElement.getChildText("LyId"));
        user.setWeiXinOpenId(userElement.getChildText("WeiXinOpenId"));
        user.setDevId(userElement.getChildText("DevID"));
        user.setAndroidBlueId(userElement.getChildText("AndroidBlueId"));
        user.setIosBlueId(userElement.getChildText("IosBlueId"));
        user.setEmail(userElement.getChildText("Email"));
        user.setNickName(userElement.getChildText("NickName"));
        user.setGender(userElement.getChildText("Gender"));
        user.setBirthday(userElement.getChildText("Birthday"));
        user.setOccupation(userElement.getChildText("Occupation"));
        user.setLifestyle(userElement.getChildText("Lifestyle"));
        user.setSportFrequency(userElement.getChildText("SportFrequency").trim());
        // Height is parsed as a float and then truncated toward zero, so "170.9" gives 170.
        user.setHeight((int) Float.valueOf(userElement.getChildText("Height")).floatValue());
        user.setWeight(Float.valueOf(userElement.getChildText("Weight")).floatValue());
        user.setUserRank(Integer.valueOf(userElement.getChildText("UserRank")).intValue());
        user.setWalkStep(Integer.valueOf(userElement.getChildText("WalkStep")).intValue());
        user.setRunStep(Integer.valueOf(userElement.getChildText("RunStep")).intValue());
        user.setHowMuchCalorie(Float.valueOf(userElement.getChildText("HowMuchCalorie")).floatValue());
        // An empty BraVerNum maps to 0 instead of making Integer.valueOf throw; "3" gives 3.
        if (userElement.getChildText("BraVerNum").equals("")) {
            user.setBraVerNum(0);
        } else {
            user.setBraVerNum(Integer.valueOf(userElement.getChildText("BraVerNum")).intValue());
        }
        // Written on every parse, so the last parsed user decides the heart_rate_value entry. The
        // text is stored unparsed.
        PreferenceUtils.putString2("heart_rate_value", userElement.getChildText("StandardHeart"));
        return user;
    }

    /**
     * 解析<Result>.<Error></Error></Result>或<T9User></T9User>
     */
    private ObjectHolder parseResult(Element root) {
        // Code 1: a root named Error disables the holder, with its trimmed text as the message.
        // Any other root is read directly as the user element.
        ObjectHolder holder = new ObjectHolder();
        if (root.getName().equals("Error")) {
            holder.setEnabled(false);
            holder.setText(root.getTextTrim());
        } else {
            holder.setEnabled(true);
            holder.setData(parseUser(root));
        }
        return holder;
    }

    /**
     * 解析<IsExist>.<IsExist>true</IsExist></IsExist>
     */
    private ObjectHolder parseExist(Element root) {
        // Code 9: the flag comes from the IsExist child, but the user is parsed from the same root
        // either way. So the required user children must be present even when IsExist is false.
        boolean value = Boolean.valueOf(root.getChildText("IsExist")).booleanValue();
        ObjectHolder holder = new ObjectHolder(value);
        holder.setData(parseUser(root));
        return holder;
    }

    private ObjectHolder parseFlag(Element root) {
        ObjectHolder holder = new ObjectHolder();
        // Code 102: text equal to "true" ignoring case enables the holder. Any other text,
        // including an empty body, disables it and is kept as the message.
        String value = root.getTextTrim();
        Boolean bvalue = Boolean.valueOf(value);
        if (bvalue != null && bvalue.booleanValue()) {
            holder.setEnabled(true);
        } else {
            holder.setEnabled(false);
            holder.setText(value);
        }
        return holder;
    }

    private ObjectHolder parseToggle(Element root) {
        // Code 101 follows the same rule as parseFlag: "TRUE" enables the holder, while "false" or
        // "0" disable it and become the message.
        ObjectHolder holder = new ObjectHolder();
        String value = root.getTextTrim();
        Boolean bvalue = Boolean.valueOf(value);
        if (bvalue != null && bvalue.booleanValue()) {
            holder.setEnabled(true);
        } else {
            holder.setEnabled(false);
            holder.setText(value);
        }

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
        switch (request.getCode()) {
            case 1:
                holder = parseResult(root);
                break;
            case 9:
                holder = parseExist(root);
                break;
            case 101:
                holder = parseToggle(root);
                break;
            case 102:
                holder = parseFlag(root);
                break;

        }
        return holder;
    }
}
