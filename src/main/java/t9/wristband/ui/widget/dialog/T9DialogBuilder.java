/*
 * Narrows the MenuDialogBuilder chain so each call returns T9DialogBuilder, and maps content,
 * positiveText and negativeText onto the message and button setters. It also adapts a
 * DialogButtonCallback into a ConfirmDialogListener, and makes build return a T9Dialog.
 */
package t9.wristband.ui.widget.dialog;

import android.content.Context;

/** Builds a {@link T9Dialog}: a message with positive/negative buttons. */
public class T9DialogBuilder extends MenuDialogBuilder {
    public T9DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public T9DialogBuilder cancelable(boolean cancelable) {
        super.cancelable(cancelable);
        // Returning the narrowed type lets a chain continue with autoDismiss, content or callback.
        return this;
    }

    /** Whether a button tap closes the dialog before the callback (default true). */
    public T9DialogBuilder autoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public T9DialogBuilder content(int resId) {
        setMessage(resId);
        return this;
    }

    public T9DialogBuilder positiveText(int resId) {
        setPositiveButton(resId);
        return this;
    }

    public T9DialogBuilder negativeText(int resId) {
        setNegativeButton(resId);
        return this;
    }

    public T9DialogBuilder callback(final DialogButtonCallback callback) {
        setConfirmListener(new ConfirmDialogListener() {
            @Override
            public void onPositive(MenuDialog dialog) {
                // The cast relies on the dialog coming from this builder's build, which creates a
                // T9Dialog.
                callback.onPositive((T9Dialog) dialog);
            }

            @Override
            public void onNegative(MenuDialog dialog) {
                callback.onNegative((T9Dialog) dialog);
            }
        });
        return this;
    }

    @Override
    public T9Dialog build() {
        // Because show calls build, this override also makes show produce a T9Dialog.
        return new T9Dialog(this);
    }
}
