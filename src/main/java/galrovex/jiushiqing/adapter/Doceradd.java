package galrovex.jiushiqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.xutils.x;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.HomeData;

/** 名医列表：照片、姓名、职称、评分、医院和擅长。 */
public class Doceradd extends BaseAdapter {
	private Context context;
	private List<HomeData> list;

	public Doceradd(Context context, List<HomeData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false);
		}
		HomeData data = list.get(position);
		x.image().bind((ImageView) convertView.findViewById(R.id.item_picture), data.getPicture());
		((TextView) convertView.findViewById(R.id.item_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.item_position)).setText(data.getPosition());
		((TextView) convertView.findViewById(R.id.item_star)).setText("★" + data.getStar());
		((TextView) convertView.findViewById(R.id.item_organization)).setText(data.getOrganization());
		((TextView) convertView.findViewById(R.id.item_merit)).setText(data.getMerit());
		return convertView;
	}
}
