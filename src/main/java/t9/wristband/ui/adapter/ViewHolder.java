/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so repeated lookups on a
 * recycled row skip findViewById.
 */
package t9.wristband.ui.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/**
	 * try retrieve view from cache.
	 */
	public static View findViewCached(View parent, int viewId) {
		// The row's tag must be null or this cache; any other tag object throws
		// ClassCastException.
		SparseArray viewHolder = (SparseArray) parent.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray();
			parent.setTag(viewHolder);
		}
		View v = (View) viewHolder.get(viewId);
		if (v == null) {
			v = parent.findViewById(viewId);
			// An id not found in the row stores null, so it is searched again on every later call.
			viewHolder.put(viewId, v);
		}

		return v;
	}

}
