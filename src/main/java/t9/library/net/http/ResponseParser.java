/*
 * Adapts BaseParser so that subclasses implement parseText and parseXml: fromText reaches
 * parseText, fromXml reaches parseXml, and a null from parseText makes RequestSender try parseXml
 * next.
 */
package t9.library.net.http;

import org.jdom2.Element;

import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.ApiRequest;

/**
 * BaseParser whose two branches are named parseText and parseXml.
 */
public abstract class ResponseParser extends BaseParser {

	public ResponseParser(ApiRequest request, RequestCallback callback) {
		super(request, callback);
	}

	@Override
	protected Object parse(ApiRequest request, String result) {
		return parseText(request, result);
	}

	@Override
	protected Object parse(ApiRequest request, Element root) {
		return parseXml(request, root);
	}

	protected abstract Object parseText(ApiRequest request, String result);

	protected abstract Object parseXml(ApiRequest request, Element root);
}
