/*
 * Lists occupation names as single text rows. bindView casts each element to String, and
 * bindString writes it into the row's text view.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import t9.wristband.R;

public class OccupationChoiceAdapter extends AbstractListAdapter {

	public OccupationChoiceAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_occupation_choice;
	}
	
	/**
	 * Every element must be a String, or the cast throws ClassCastException.
	 */
	@Override
	public View bindView(int position, View view, Object data) {
		return bindString(position, view, (String)data);
	}

	public View bindString(int position, View view, String data) {
		
		TextView textView = (TextView)ViewHolder.findViewCached(view, R.id.occupation_choice_name_tv);
		
		textView.setText(data);
		
		return view;
	}
}
