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

/** 最新动态列表：图片、标题、内容和时间（HomeData 的第三个参数）。 */
public class DyanmicListAdapter extends BaseAdapter {
	private Context context;
	private List<HomeData> list;

	public DyanmicListAdapter(Context context, List<HomeData> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false);
		}
		HomeData data = list.get(position);
		x.image().bind((ImageView) convertView.findViewById(R.id.item_picture), data.getPicture());
		((TextView) convertView.findViewById(R.id.item_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.item_content)).setText(data.getContent());
		((TextView) convertView.findViewById(R.id.item_time)).setText(data.getStar());
		return convertView;
	}
}
