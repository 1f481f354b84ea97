package galrovex.jiushiqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.Ad;

/** “我的”页面的格子：图标和标题。 */
public class MoreGrideAdapter extends BaseAdapter {
	private Context context;
	private List<Ad> list;

	public MoreGrideAdapter(Context context, List<Ad> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_more_grid, parent, false);
		}
		Ad ad = list.get(position);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(ad.getImage());
		((TextView) convertView.findViewById(R.id.item_title)).setText(ad.getTitle());
		return convertView;
	}
}
