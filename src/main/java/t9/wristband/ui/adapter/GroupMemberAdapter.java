/*
 * Lists the members of an enterprise group as ranked rows with a rank number, a gender icon, a
 * circular avatar, a name and a distance. The constructor builds a table of rank colors once.
 * bindMember picks a color from it by row position and fills the remaining views from the
 * EnterpriseMember.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import t9.library.net.image.ImageLoader;
import t9.wristband.R;
import t9.wristband.model.EnterpriseMember;
import t9.wristband.ui.widget.ImageViewCircle;

public class GroupMemberAdapter extends AbstractListAdapter {
	/**
	 * Three highlight colors for the first three rows, then white at index 3 as the fallback for
	 * every later row.
	 */
	private int[] rankColors;

	public GroupMemberAdapter(Context context, List data) {
		super(context, data);
		
		this.rankColors = new int[]{Color.parseColor("#f73b0e"), Color.parseColor("#f3630d"), 
		Color.parseColor("#fac70a"), Color.parseColor("#FFFFFF")};
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_group_member_list;
	}
	
	@Override
	public View bindView(int position, View view, Object data) {
		return bindMember(position, view, (EnterpriseMember)data);
	}

	public View bindMember(int position, View view, EnterpriseMember member) {
		 
		TextView rankView = (TextView) ViewHolder.findViewCached(view, R.id.group_menber_list_rank_tv);
		ImageViewCircle imageView = (ImageViewCircle) ViewHolder.findViewCached(view, R.id.group_menber_list_avatar_view);
		TextView nameView = (TextView) ViewHolder.findViewCached(view, R.id.group_menber_list_name_tv);
		TextView distanceView = (TextView) ViewHolder.findViewCached(view, R.id.group_menber_list_distance_tv);
		
		// The color follows the row position, not getRank(). Position 0 gets the first color, 1
		// the second and 2 the third, while position 5 falls back to rankColors[3], white.
		rankView.setTextColor(position < 3 ? 
				rankColors[position] : rankColors[3]);
		
		rankView.setText(String.valueOf(member.getRank()));
		
		// Gender 1 puts ranking_male_ic above the rank text; any other value, 0 included, gets
		// ranking_female_ic.
		if (member.getGender() == 1) {
			rankView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ranking_male_ic, 0, 0); 
		} else {
			rankView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ranking_female_ic, 0, 0); 
		}
		ImageLoader.displayImage(member.getAvatar(), imageView);
		nameView.setText(member.getName());
		// The distance is shown unformatted, exactly as String.valueOf prints it.
		distanceView.setText(String.valueOf(member.getDistance()));
		
		return view;
	}

}
