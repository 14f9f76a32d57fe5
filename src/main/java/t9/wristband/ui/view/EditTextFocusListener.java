/*
 * Updates T9EditText's drawable when focus changes, and shakes an empty field on focus loss when
 * its shakable flag is set.
 */
package t9.wristband.ui.view;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {

    final T9EditText editText;

    EditTextFocusListener(T9EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // An empty shakable field is shaken instead of having its drawable cleared.
            if (editText.length() == 0 && editText.shakable) {
                editText.shake();
            } else {
                editText.setDrawable(false);
            }
        } else {
            // On focus gain, the drawable shows only when text is present.
            editText.setDrawable(editText.length() > 0);
        }
    }
}
