package t9.library.net.api;

import org.jdom2.Element;

import t9.library.net.request.RequestCallback;
import t9.library.network.http.ApiRequest;

/**
 * Turns the payload of one reply into the result handed to the callback. RequestSender first
 * offers the payload as text; a null result sends it on as XML.
 */
public abstract class BaseParser {
	private final ApiRequest request;
	private final RequestCallback callback;

	public BaseParser(ApiRequest request, RequestCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	public ApiRequest getRequest() {
		return request;
	}

	public RequestCallback getCallback() {
		return callback;
	}

	public Object fromText(String result) {
		return parse(request, result);
	}

	public Object fromXml(Element root) {
		return parse(request, root);
	}

	protected abstract Object parse(ApiRequest request, String result);

	protected abstract Object parse(ApiRequest request, Element root);
}
