/*
 * Lists bracelet alarms, each with its time and an on/off switch. One checked-change listener, set
 * through setCheckedListener, is attached to every row's switch. The row position is stored as the
 * switch's tag so the listener can tell which alarm changed.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import t9.wristband.R;
import t9.wristband.model.BraceletAlarm;
import t9.wristband.ui.widget.switchbutton.SwitchButton;

public class BraceletAlarmAdapter extends AbstractListAdapter {
	private CompoundButton.OnCheckedChangeListener checkedListener;

	public BraceletAlarmAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_bracelet_alarm_list;
	}
	
	@Override
	public View bindView(int position, View view, Object data) {
		return bindAlarm(position, view, (BraceletAlarm)data);
	}
	
	public View bindAlarm(int position, View view, BraceletAlarm alarm) {
		// The row is filled from getItem(position); the alarm argument is not read.
		BraceletAlarm item = (BraceletAlarm)getItem(position);
		
		TextView timeView = (TextView)ViewHolder.findViewCached(view, R.id.bracelet_alarm_list_time_tv);
		SwitchButton switchButton = (SwitchButton)ViewHolder.findViewCached(view, R.id.bracelet_alarm_list_switch);
		// The tag is reset on every bind because a recycled row still carries its previous
		// position.
		switchButton.setTag(position);
		switchButton.setOnCheckedChangeListener(checkedListener);
		
		timeView.setText(item.getTime());
		// A status of 1 turns the switch on; any other value turns it off.
		switchButton.setChecked((item.getStatus() == 1), false);
		
		return view;
	}
	
	/**
	 * Only rows bound after this call get the new listener. Rows already shown keep the old one
	 * until they are bound again.
	 */
	public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}
}
