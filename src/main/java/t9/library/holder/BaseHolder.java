/*
 * Mutable bean holding a text value and a boolean flag, which subclasses extend with a payload;
 * both start as null and false.
 */
package t9.library.holder;

public class BaseHolder {
	private String text;

	private boolean enabled;

	public BaseHolder() {
		super();
	}

	public BaseHolder(boolean enabled) {
		super();
		this.enabled = enabled;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
