/*
 * Collects the parts of a dialog through chained setters that store them in package-private
 * fields, and hands the builder itself to the MenuDialog constructor, which reads the fields from
 * there. Several methods are aliases, such as setTitle, setCancelable, itemsCallback and
 * setConfirmDialogListener. Each alias delegates to its primary method, so both naming styles set
 * the same field, and a subclass override of the primary also applies through the alias. show is
 * build followed by showing the result.
 */
package t9.wristband.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

/** Collects the parts of a {@link MenuDialog}: title, message or custom view, list, buttons. */
public class MenuDialogBuilder {
    final Context context;
    /**
     * Resource ids stay 0 until set, since Java int fields start at 0.
     */
    int titleRes, messageRes, positiveRes, negativeRes, itemsRes;
    /**
     * cancelable and autoDismiss start true; wrapInScroll starts false until setCustomView sets
     * it.
     */
    boolean cancelable = true, wrapInScroll, autoDismiss = true;
    View customView;
    ListAdapter adapter;
    DeviceSelectionListener selectionListener;
    ConfirmDialogListener confirmListener;

    public MenuDialogBuilder(Context context) {
        this.context = context;
    }

    public MenuDialogBuilder title(int resId) {
        titleRes = resId;
        return this;
    }

    public MenuDialogBuilder setTitle(int resId) {
        // Delegates rather than assigning, so an override of title in a subclass also takes effect
        // here.
        return title(resId);
    }

    public MenuDialogBuilder setMessage(int resId) {
        messageRes = resId;
        return this;
    }

    /** wrapInScrollView puts the view in a ScrollView. */
    public MenuDialogBuilder setCustomView(View view, boolean wrapInScrollView) {
        customView = view;
        wrapInScroll = wrapInScrollView;
        return this;
    }

    public MenuDialogBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MenuDialogBuilder setCancelable(boolean cancelable) {
        // Delegates to cancelable, so in a T9DialogBuilder this reaches its override.
        return cancelable(cancelable);
    }

    /** List rows from an adapter; the row text is the item's toString. */
    public MenuDialogBuilder adapter(ListAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /** List rows from a string array resource. */
    public MenuDialogBuilder items(int arrayRes) {
        itemsRes = arrayRes;
        return this;
    }

    public MenuDialogBuilder listCallback(DeviceSelectionListener listener) {
        selectionListener = listener;
        return this;
    }

    public MenuDialogBuilder itemsCallback(DeviceSelectionListener listener) {
        return listCallback(listener);
    }

    public MenuDialogBuilder setPositiveButton(int resId) {
        positiveRes = resId;
        return this;
    }

    public MenuDialogBuilder setNegativeButton(int resId) {
        negativeRes = resId;
        return this;
    }

    public MenuDialogBuilder setConfirmListener(ConfirmDialogListener listener) {
        confirmListener = listener;
        return this;
    }

    public MenuDialogBuilder setConfirmDialogListener(ConfirmDialogListener listener) {
        return setConfirmListener(listener);
    }

    public MenuDialog build() {
        // The builder itself is passed on; the dialog takes its parts from these fields.
        return new MenuDialog(this);
    }

    public MenuDialog show() {
        // build is virtual, so on a T9DialogBuilder this creates and shows a T9Dialog.
        MenuDialog dialog = build();
        dialog.show();
        return dialog;
    }
}
