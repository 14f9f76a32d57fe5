/*
 * Lists a ranking as rows with a colored rank number, a gender icon, a circular avatar, a name and
 * a distance. The constructor builds the rank color table once. bindItem picks a color by row
 * position and fills the other views from the RankingItem it is given.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import t9.library.net.image.ImageLoader;
import t9.library.util.ConvertUtils;
import t9.wristband.R;
import t9.wristband.model.RankingItem;
import t9.wristband.ui.widget.ImageViewCircle;

public class MyRankingAdapter extends AbstractListAdapter {
	/**
	 * The first three entries color the top three rows; the fourth, white, is used for every later
	 * row.
	 */
	private int[] rankColors;

	public MyRankingAdapter(Context context, List data) {
		super(context, data);
		
		this.rankColors = new int[]{ Color.parseColor("#f73b0e"), Color.parseColor("#f3630d"), 
			Color.parseColor("#fac70a"), Color.parseColor("#FFFFFF") };
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.adapter_my_ranking;
	}


	@Override
	public View bindView(int position, View view, Object data) {
		return bindItem(position, view, (RankingItem)data);
	}
	
	public View bindItem(int position, View view, RankingItem item) {
		RelativeLayout layoutView = (RelativeLayout)ViewHolder.findViewCached(view, R.id.my_ranking_list_layout);
		TextView rankView = (TextView)ViewHolder.findViewCached(view, R.id.my_ranking_list_rank_tv);
		ImageViewCircle imageView = (ImageViewCircle)ViewHolder.findViewCached(view, R.id.my_ranking_list_image_view);
		TextView nameView = (TextView)ViewHolder.findViewCached(view, R.id.my_ranking_list_name_tv);
		TextView distanceView = (TextView)ViewHolder.findViewCached(view, R.id.my_ranking_list_distance_tv);
		
		// The color is chosen by position, not by getRank(). Position 1 gets rankColors[1]
		// whatever the item's rank, and any position from 3 up gets white.
		rankView.setTextColor(position < 3 ? 
				rankColors[position] : rankColors[3]);
		rankView.setText(String.valueOf(item.getRank()));
		
		// Gender 1 draws ranking_male_ic above the rank; every other value draws
		// ranking_female_ic.
		if (item.getGender() == 1) {
			rankView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ranking_male_ic, 0, 0); 
		} else {
			rankView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ranking_female_ic, 0, 0); 
		}
		
		ImageLoader.displayImage(item.getAvatar(), imageView);
		
		nameView.setText(item.getName());
		// The distance is formatted with the "#.#" pattern instead of being printed raw.
		distanceView.setText(ConvertUtils.formatWithPattern(item.getDistance(), "#.#"));
		
		return view;
	}
}
