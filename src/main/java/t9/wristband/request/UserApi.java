/*
 * Sends a user-profile edit. It wraps the given fields in a User XML element and serialises that
 * element into the userXml argument of a UserEdit request with code 1301. The request and callback
 * are then wrapped in a FlagParser and passed to the RequestSender singleton.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.XmlUtils;
import t9.wristband.parse.FlagParser;

public class UserApi
{
	/**
	 * Edit user information
	 */
	public static void editUser(Context context,
	        String userId,
	        String sex,
	        int weight,
	        int walkStep,
	        int runStep,
	        RequestCallback callback)
	{
		// The children are added in a fixed order, and the int fields are written as decimal text
		// through String.valueOf.
		Element userElem = new Element("User");
		userElem.addContent(new Element("UserID").setText(userId));
		userElem.addContent(new Element("Sex").setText(sex));
		userElem.addContent(new Element("Weight").setText(String.valueOf(weight)));
		userElem.addContent(new Element("WalkStep").setText(String.valueOf(walkStep)));
		userElem.addContent(new Element("RunStep").setText(String.valueOf(runStep)));

		ApiRequest request = new ApiRequest("UserEdit", 1301);

		Map<String, String> args = new HashMap<String, String>();
		args.put("userXml", XmlUtils.elementToString(userElem));
		request.setParams(args);

		FlagParser parser = new FlagParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}
}
