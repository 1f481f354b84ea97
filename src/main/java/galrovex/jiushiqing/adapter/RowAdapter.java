/*
 * Base of the list adapters here. A subclass supplies one layout id and implements bind. getView
 * inflates that layout only when no row is given for reuse, then calls bind with the entry at that
 * position.
 */
package galrovex.jiushiqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter whose rows all use one layout; bind fills a row from its entry. */
public abstract class RowAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * Not copied, so getCount and getView always read the list's current contents.
	 */
	private List<T> list;
	private int layout;

	public RowAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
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
		// The position doubles as the id, so ids change whenever entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row shares one layout, so any reused row fits. bind must set every field, or
		// values from the row's previous entry stay visible.
		if (convertView == null) {
			// parent supplies the layout params; attachToRoot is false because the list adds the
			// row itself.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	protected abstract void bind(View row, T item);
}
