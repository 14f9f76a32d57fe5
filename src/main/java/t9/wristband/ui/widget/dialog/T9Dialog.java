package t9.wristband.ui.widget.dialog;

/** Message dialog built by {@link T9DialogBuilder}. */
public class T9Dialog extends MenuDialog {
    T9Dialog(MenuDialogBuilder builder) {
        super(builder);
    }
}
