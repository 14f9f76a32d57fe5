/*
 * Builds the whole layout in the constructor from the builder's fields, adding each part only when
 * the builder set it, in a fixed order: title, message, custom view, list, buttons. The builder is
 * kept afterwards, so taps read autoDismiss and the listeners when they happen, not at build time.
 * In both tap handlers the dialog is dismissed before the listener runs.
 */
package t9.wristband.ui.widget.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Dialog built in code from a {@link MenuDialogBuilder}: title, message, custom view, a list whose
 * row taps go to the selection listener, and negative/positive buttons that go to the confirm
 * listener. With auto-dismiss (default) a row or button tap also closes it.
 */
public class MenuDialog extends Dialog {
    final MenuDialogBuilder builder;

    MenuDialog(MenuDialogBuilder b) {
        super(b.context);
        builder = b;
        // The window's own title bar is removed because the title is a TextView inside the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(b.cancelable);
        // 16 dp of padding, halved at the bottom where the buttons sit; at density 2.0 that is 32
        // px, with 16 px at the bottom.
        int pad = (int) (16 * b.context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // A resource id of 0 means the part was not set.
        if (b.titleRes != 0) {
            TextView title = text(b.titleRes, 20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (b.messageRes != 0) root.addView(text(b.messageRes, 16));
        if (b.customView != null) {
            // A view can have only one parent, so a custom view reused from an earlier dialog is
            // detached first.
            if (b.customView.getParent() != null) ((ViewGroup) b.customView.getParent()).removeView(b.customView);
            View custom = b.customView;
            if (b.wrapInScroll) {
                ScrollView scroll = new ScrollView(b.context);
                scroll.addView(b.customView);
                custom = scroll;
            }
            root.addView(custom);
        }
        // A string-array resource takes precedence over an adapter given to the builder.
        final CharSequence[] items = b.itemsRes != 0 ? b.context.getResources().getTextArray(b.itemsRes) : null;
        final ListAdapter adapter = items != null ? new ArrayAdapter<CharSequence>(b.context, android.R.layout.simple_list_item_1, items) : b.adapter;
        if (adapter != null) {
            ListView list = new ListView(b.context);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The item is read before dismissing; the listener gets its toString, or null for
                // a null item.
                Object item = adapter.getItem(position);
                if (builder.autoDismiss) dismiss();
                if (builder.selectionListener != null)
                    builder.selectionListener.onSelection(this, view, position, item == null ? null : item.toString());
            });
            // Height 0 with weight 1 gives the list only the space left over, so the button row
            // below stays on screen.
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (b.positiveRes != 0 || b.negativeRes != 0) {
            LinearLayout buttons = new LinearLayout(b.context);
            buttons.setGravity(Gravity.END);
            // Negative is added first, so with END gravity the positive button ends up rightmost.
            if (b.negativeRes != 0) buttons.addView(button(b.negativeRes, false));
            if (b.positiveRes != 0) buttons.addView(button(b.positiveRes, true));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private TextView text(int resId, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(resId);
        // The one-argument setTextSize uses sp units.
        tv.setTextSize(sp);
        // Replaces the padding: left, top and right become 0, and the bottom keeps its value plus
        // 12 dp.
        tv.setPadding(0, 0, 0, tv.getPaddingBottom() + (int) (12 * getContext().getResources().getDisplayMetrics().density));
        return tv;
    }

    private Button button(int resId, final boolean positive) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(resId);
        button.setOnClickListener(v -> {
            // Dismissal comes first. With no confirm listener, a tap only closes the dialog, or
            // does nothing when autoDismiss is off.
            if (builder.autoDismiss) dismiss();
            ConfirmDialogListener l = builder.confirmListener;
            if (l == null) return;
            if (positive) l.onPositive(this);
            else l.onNegative(this);
        });
        return button;
    }
}
