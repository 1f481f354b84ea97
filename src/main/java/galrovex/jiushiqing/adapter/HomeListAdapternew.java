/*
 * Fills the item_home rows of the home shop list from HomeData. The image goes through the xUtils
 * loader, and five text views take title, content, rating, people count and distance.
 */
package galrovex.jiushiqing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.xutils.x;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.HomeData;

/** 首页店铺列表：图片、名称、简介、评分、人数和距离。 */
public class HomeListAdapternew extends RowAdapter<HomeData> {
	public HomeListAdapternew(Context context, List<HomeData> list) {
		super(context, list, R.layout.item_home);
	}

	@Override
	protected void bind(View row, HomeData data) {
		x.image().bind((ImageView) row.findViewById(R.id.item_picture), data.getPicture());
		((TextView) row.findViewById(R.id.item_title)).setText(data.getTitle());
		((TextView) row.findViewById(R.id.item_content)).setText(data.getContent());
		((TextView) row.findViewById(R.id.item_star)).setText("★" + data.getStar());
		((TextView) row.findViewById(R.id.item_people)).setText(data.getOrderNumber());
		((TextView) row.findViewById(R.id.item_juli)).setText(data.getSpeciality());
	}
}
