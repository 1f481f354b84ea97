/*
 * Fills the grid cells of the "Me" page, each with an icon and a title.
 */
package galrovex.jiushiqing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.Ad;

/** “我的”页面的格子：图标和标题。 */
public class MoreGrideAdapter extends RowAdapter<Ad> {
	public MoreGrideAdapter(Context context, List<Ad> list) {
		super(context, list, R.layout.item_more_grid);
	}

	@Override
	protected void bind(View row, Ad ad) {
		((ImageView) row.findViewById(R.id.item_icon)).setImageResource(ad.getImage());
		((TextView) row.findViewById(R.id.item_title)).setText(ad.getTitle());
	}
}
