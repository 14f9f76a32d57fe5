package t9.wristband.ui.view;

import android.view.View;

/**
 * Callback for selections made in views
 * 
 *
 */
public interface SelectionListener {
	/**
	 * Called when there is a selection
	 * 
	 * @param view is the calling view
	 * @param selMsg is the selected values
	 */
	public abstract void onSelected(View view, String... selMsg);
}
