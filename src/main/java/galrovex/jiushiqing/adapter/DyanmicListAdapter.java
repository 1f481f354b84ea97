/*
 * Fills the item_dynamic rows of the news list from HomeData built with the five-argument
 * constructor; RowAdapter handles inflating and reusing rows.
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

/** 最新动态列表：图片、标题、内容和时间（HomeData 的第三个参数）。 */
public class DyanmicListAdapter extends RowAdapter<HomeData> {
	public DyanmicListAdapter(Context context, List<HomeData> list) {
		super(context, list, R.layout.item_dynamic);
	}

	@Override
	protected void bind(View row, HomeData data) {
		x.image().bind((ImageView) row.findViewById(R.id.item_picture), data.getPicture());
		((TextView) row.findViewById(R.id.item_title)).setText(data.getTitle());
		((TextView) row.findViewById(R.id.item_content)).setText(data.getContent());
		((TextView) row.findViewById(R.id.item_time)).setText(data.getStar());
	}
}
