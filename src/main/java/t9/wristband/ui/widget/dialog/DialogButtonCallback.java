package t9.wristband.ui.widget.dialog;

/** Button callback of a {@link T9Dialog}; override the buttons you need. */
public interface DialogButtonCallback {
    default void onPositive(T9Dialog dialog) {
    }

    default void onNegative(T9Dialog dialog) {
    }
}
