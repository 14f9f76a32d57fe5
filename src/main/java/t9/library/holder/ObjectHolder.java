package t9.library.holder;

/**
 * Data starts null; the enabled flag is passed on to BaseHolder.
 */
public class ObjectHolder extends BaseHolder {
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
}
