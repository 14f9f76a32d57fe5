package t9.wristband.ui.widget.crouton;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows one short notice at a time at the top of a screen's notice layout and removes it after its
 * duration. Without a usable notice layout the text is shown as a Toast.
 */
public class CroutonCreator {
    private View current;
    private final Runnable remover = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public void showError(CroutonInfo info) {
        show(info, 0xffe53935);
    }

    public void showNormal(CroutonInfo info) {
        show(info, 0xff2196f3);
    }

    /** Removes the notice on screen, if any. */
    public void clear() {
        if (current != null) {
            current.removeCallbacks(remover);
            if (current.getParent() instanceof ViewGroup) ((ViewGroup) current.getParent()).removeView(current);
            current = null;
        }
    }

    private void show(CroutonInfo info, int color) {
        View found = info.layoutId != 0 && info.context instanceof Activity ? ((Activity) info.context).findViewById(info.layoutId) : null;
        if (!(found instanceof ViewGroup) || found instanceof AdapterView) {
            Toast.makeText(info.context, info.text, info.duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            return;
        }
        ViewGroup parent = (ViewGroup) found;
        View view = info.customView;
        if (view == null) {
            TextView tv = new TextView(info.context);
            int pad = (int) (10 * info.context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xffffffff);
            tv.setBackgroundColor(color);
            tv.setText(info.text);
            view = tv;
        }
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        // In a LinearLayout the notice goes first so that it sits on top; elsewhere it is drawn over the content.
        parent.addView(view, parent instanceof LinearLayout ? 0 : -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        current = view;
        view.postDelayed(remover, info.duration);
    }
}
