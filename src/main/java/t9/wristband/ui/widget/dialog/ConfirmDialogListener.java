package t9.wristband.ui.widget.dialog;

/** Button callback of a {@link MenuDialog}; override the buttons you need. */
public interface ConfirmDialogListener {
    default void onPositive(MenuDialog dialog) {
    }

    default void onNegative(MenuDialog dialog) {
    }
}
