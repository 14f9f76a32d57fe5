/*
 * Shows plain strings as list rows colored with the theme's md_item_color attribute, with black
 * passed to ThemeColors.resolveColor as the fallback. getView is overridden to inflate and fill
 * each row directly, and it does not call bindView or bindString.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import t9.wristband.R;
import t9.wristband.ui.widget.dialog.ThemeColors;

public class MdListAdapter extends AbstractListAdapter {
	final int itemTextColor;
	
	public MdListAdapter(Context context, List data) {
		super(context, data);
		// Resolved once in the constructor, so a later theme change does not recolor rows made by
		// this adapter.
		itemTextColor = ThemeColors.resolveColor(context, R.attr.md_item_color, Color.BLACK);
	}

	@Override
	public int getLayoutId() {
		return R.layout.md_listitem;
	}
	
	@Override
	public View bindView(int position, View view, Object data) {
		return bindString(position, view, (String)data);
	}
	
	public View bindString(int position, View view, String data) {
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.md_listitem, null);
        TextView tv = (TextView)v.findViewById(R.id.title);
        String s = (String)getItem(position);
        tv.setText(s);
        tv.setTextColor(itemTextColor);
    	// The tag joins position and text. For example, the third row showing Delete is tagged
    	// "2:Delete".
    	v.setTag(position + ":" + s);
        return v;
	}
}
