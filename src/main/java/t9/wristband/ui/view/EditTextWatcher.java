package t9.wristband.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon of a T9EditText while it holds text and hides it when it is empty.
 */
class EditTextWatcher implements TextWatcher {

    final T9EditText editText;

    EditTextWatcher(T9EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.setDrawable(s.length() > 0);
    }
}
