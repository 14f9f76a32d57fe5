package t9.library.network.http;

import java.util.Map;

/**
 * One server call: the method name posted to, a request code that tells callbacks and parsers
 * which call answered, and the form params (String, Integer or byte[] values).
 */
public class ApiRequest {
	private final String name;
	private final int code;
	private Map<String, ?> params;

	public ApiRequest(String name, int code) {
		this.name = name;
		this.code = code;
	}

	public void setParams(Map<String, ?> params) {
		this.params = params;
	}

	public Map<String, ?> getParams() {
		return params;
	}

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	public int getRequestCode() {
		return code;
	}
}
