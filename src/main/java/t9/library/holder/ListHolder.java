/*
 * Adds a raw List payload to the inherited text and flag; setItems keeps the reference it is
 * given.
 */
package t9.library.holder;

import java.util.List;

public class ListHolder extends BaseHolder {
	private List items;

	public ListHolder() {
		super();
	}

	public ListHolder(boolean enabled) {
		super(enabled);
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}
}
