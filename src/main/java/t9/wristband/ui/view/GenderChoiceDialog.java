/*
 * Two-option picker where each option's text and image button are selected together. initContent
 * inflates the layout and starts with the male pair selected. Tapping a button moves the selection
 * and reports that option's string resource to the selected listener, while getCurrentValue and
 * setCurrentItem work with fixed literals instead.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.wristband.R;

public class GenderChoiceDialog extends BaseLayoutView implements View.OnClickListener {

    private View contentView;

    private TextView maleText;
    private TextView femaleText;

    private ImageButton maleButton;
    private ImageButton femaleButton;

    public GenderChoiceDialog(Context context) {
        super(context);
    }

    /**
     * Returns the first literal when maleButton is selected and the second otherwise, so the
     * second is returned when neither is selected.
     */
    public String getCurrentValue(){
        boolean male = maleButton.isSelected();
        return  male?"男":"女";
    }

    /**
     * item must not be null; any value other than the first literal, an empty string included,
     * selects the female pair.
     */
    public void setCurrentItem(String item) {
        if (item.equals("男")) {
            maleText.setSelected(true);
            femaleText.setSelected(false);

            maleButton.setSelected(true);
            femaleButton.setSelected(false);
        } else {
            maleText.setSelected(false);
            femaleText.setSelected(true);

            maleButton.setSelected(false);
            femaleButton.setSelected(true);
        }
    }

    @Override
    protected void initContent(Context context) {
        contentView = inflater.inflate(R.layout.dialog_account_gender_choice, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        maleText = (TextView) contentView.findViewById(R.id.account_gender_male_tv);
        femaleText = (TextView) contentView.findViewById(R.id.account_gender_female_tv);

        maleButton = (ImageButton) contentView.findViewById(R.id.account_gender_male_btn);
        femaleButton = (ImageButton) contentView.findViewById(R.id.account_gender_female_btn);

        // The female views keep their default unselected state.
        maleText.setSelected(true);
        maleButton.setSelected(true);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);

        this.addView(contentView);
    }

    @Override
    public void onClick(View v) {
        // With no selected listener set, clicks change neither pair.
        if (selectedListener != null) {
            if (v.equals(maleButton)) {
                maleText.setSelected(true);
                maleButton.setSelected(true);

                femaleText.setSelected(false);
                femaleButton.setSelected(false);

                // The reported value comes from resources, so it may differ from the literal that
                // getCurrentValue returns for the same choice.
                String value = context.getString(R.string.account_gender_male);
                selectedListener.onSelected(this, value);
            } else if (v.equals(femaleButton)) {
                maleText.setSelected(false);
                maleButton.setSelected(false);

                femaleText.setSelected(true);
                femaleButton.setSelected(true);

                String value = context.getString(R.string.account_gender_female);
                selectedListener.onSelected(this, value);
            }
        }
    }
}
