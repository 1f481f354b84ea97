/*
 * Fills each item_doctor row from a HomeData. RowAdapter inflates or reuses the row and then calls
 * bind, which sets the photo through the xUtils loader and five text fields.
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

/** 名医列表：照片、姓名、职称、评分、医院和擅长。 */
public class Doceradd extends RowAdapter<HomeData> {
	public Doceradd(Context context, List<HomeData> list) {
		super(context, list, R.layout.item_doctor);
	}

	@Override
	protected void bind(View row, HomeData data) {
		x.image().bind((ImageView) row.findViewById(R.id.item_picture), data.getPicture());
		((TextView) row.findViewById(R.id.item_title)).setText(data.getTitle());
		((TextView) row.findViewById(R.id.item_position)).setText(data.getPosition());
		((TextView) row.findViewById(R.id.item_star)).setText("★" + data.getStar());
		((TextView) row.findViewById(R.id.item_organization)).setText(data.getOrganization());
		((TextView) row.findViewById(R.id.item_merit)).setText(data.getMerit());
	}
}
