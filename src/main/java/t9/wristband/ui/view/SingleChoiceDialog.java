/*
 * Single-column wheel picker with a title and a confirm button. The caller supplies a
 * WheelPickerAdapter through setViewAdapter, which must happen before any value lookup or confirm,
 * since those read items through it. Confirming reports the current item's string form to the
 * selected listener.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.wristband.R;
import t9.wristband.ui.adapter.WheelPickerAdapter;
import t9.wristband.ui.widget.spinnerwheel.WheelVerticalView;

public class SingleChoiceDialog extends BaseLayoutView implements View.OnClickListener {

    private View contentView;

    private TextView titleText;
    private Button confirmButton;
    private WheelVerticalView wheel;

    private WheelPickerAdapter adapter;

    public SingleChoiceDialog(Context context) {
        super(context);
    }

    public int getCurrentItem() {
        return wheel.getCurrentItem();
    }

    public int indexOfValue(String value){
        return adapter.indexOfItem(value);
    }

    /**
     * Converts the adapter's item with toString, the same form that onClick reports.
     */
    public String getCurrentValue() {
        int item = wheel.getCurrentItem();
        Object value = adapter.getItem(item);
        return value.toString();
    }

    /**
     * Takes a value rather than an index; the adapter maps it to the position the wheel moves to.
     */
    public void setCurrentItem(String item) {
        int index = adapter.indexOfItem(item);
        wheel.setCurrentItem(index);
    }

    /**
     * The dialog keeps its own reference because value lookups go through the adapter, not the
     * wheel.
     */
    public void setViewAdapter(WheelPickerAdapter adapter) {
        this.adapter = adapter;
        wheel.setViewAdapter(this.adapter);
    }

    /**
     * Resolves the resource through the dialog's context and defers to the String overload.
     */
    public void setTitleName(int resId) {
        setTitleName(context.getString(resId));
    }

    public void setTitleName(String title) {
        titleText.setText(title);
    }

    /**
     * Sets up the title, confirm button and wheel; the wheel has no adapter until setViewAdapter
     * runs.
     */
    @Override
    protected void initContent(Context context) {
        contentView = inflater.inflate(R.layout.dialog_single_choice, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        titleText = (TextView) contentView.findViewById(R.id.single_choice_title_tv);
        confirmButton = (Button) contentView.findViewById(R.id.single_choice_conform_btn);
        confirmButton.setOnClickListener(this);

        wheel = (WheelVerticalView) contentView.findViewById(R.id.single_choice_wheel_view);

        this.addView(contentView);
    }

    @Override
    public void onClick(View v) {
        if (selectedListener != null) {
            // Only the confirm button reports a value, which is the current item's toString.
            if (v.equals(confirmButton)) {
                int item = wheel.getCurrentItem();
                Object value = adapter.getItem(item);
                selectedListener.onSelected(this, value.toString());
            }
        }
    }
}
