/*
 * Ripple container holding one ranking row. Each constructor inflates the row layout and keeps its
 * image view and three text views. setValue copies a RankingItem's icon, name, rank and distance
 * into them.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import t9.wristband.R;
import t9.wristband.model.RankingItem;
import t9.wristband.ui.widget.MaterialRippleView;

public class RankingPanelLayout extends MaterialRippleView {

    private ImageView iconView;
    private TextView nameView;
    private TextView rankView;
    private TextView distanceView;

    public RankingPanelLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RankingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RankingPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // LinearLayout params with wrap-content sizes. A parent that adds this view with its own
        // params replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with no parent, so layout_ attributes on the row's root are dropped, and
        // addView then gives it default params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_ranking_flow1, null);
        iconView = (ImageView) view.findViewById(R.id.my_ranking_flow_image);
        nameView = (TextView) view.findViewById(R.id.my_ranking_flow_name);
        rankView = (TextView) view.findViewById(R.id.my_ranking_flow_rank);
        distanceView = (TextView) view.findViewById(R.id.my_ranking_flow_distance);
        addView(view);
    }

    /**
     * String.valueOf makes the numbers show as text; an int passed straight to setText would be
     * read as a string resource id.
     */
    public void setValue(RankingItem item) {
        iconView.setImageResource(item.getImageResId());
        nameView.setText(item.getName());
        rankView.setText(String.valueOf(item.getRank()));
        distanceView.setText(String.valueOf(item.getDistance()));
    }
}
