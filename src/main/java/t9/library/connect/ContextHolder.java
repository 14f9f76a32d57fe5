/*
 * Keeps the Context it is given for subclasses.
 */
package t9.library.connect;

import android.content.Context;

public abstract class ContextHolder {
	protected Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
