package t9.library.net.request;

/**
 * Receives the stages of one request on the main thread; every stage is optional to override.
 * Without a network only onNetworkUnvaliable is called.
 */
public abstract class RequestCallback<T> {
	public void onRequestStart(int code) {
	}

	public void onRequestSuccess(int code, T result) {
	}

	public void onRequestFail(int code, String message) {
	}

	public void onNetworkUnvaliable() {
	}
}
