package t9.library.holder;

import t9.library.http.request.response.ResponseHolder;
import t9.library.net.request.model.RequestResult;

/**
 * Data starts null; the enabled flag is passed on to BaseHolder.
 */
public class ObjectHolder extends BaseHolder implements ResponseHolder, RequestResult {
	private Object data;

	public ObjectHolder() {
		super();
	}

	public ObjectHolder(boolean enabled) {
		super(enabled);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	// success flag and message under their other names; getCode reads the message as an error code
	public boolean isSuccess() {
		return isEnabled();
	}

	public void setSuccess(boolean success) {
		setEnabled(success);
	}

	public String getMessage() {
		return getText();
	}

	public void setMessage(String message) {
		setText(message);
	}

	public String getCode() {
		return getText();
	}
}
