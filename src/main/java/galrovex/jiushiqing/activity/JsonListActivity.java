/*
 * Subclasses call show from onCreate with their layouts and URL; it wires the back button, a
 * RowAdapter whose rows go to bind, and item clicks to open, then fetches the URL. A background
 * thread posts the response to a Handler, which turns each array element into an item through
 * parse, appends it to the shared list and refreshes the adapter.
 */
package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.adapter.RowAdapter;
import galrovex.jiushiqing.utils.HttpUtils;

/**
 * A screen with a back button and one list filled from the JSON array that a URL answers; a tap opens the entry.
 */
public abstract class JsonListActivity<T> extends Activity{
	/**
	 * Shared with the adapter and the click listener; rows appended by analysis appear after
	 * notifyDataSetChanged.
	 */
	protected List<T> list=new ArrayList<T>();
	private RowAdapter<T> adapter;

	protected void show(int layout, int listId, int rowLayout, String url) {
		setContentView(layout);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView=(ListView)findViewById(listId);
		adapter=new RowAdapter<T>(this, list, rowLayout) {
			@Override
			protected void bind(View row, T item) {
				JsonListActivity.this.bind(row, item);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter shows.
				open(list.get(position));
			}
		});
		addData(url);
	}

	private void addData(final String url) {
		// Created on the UI thread, so handleMessage runs there and may touch the adapter.
		final Handler handlerURL = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null response is dropped and the list stays as it was.
				if (msg.what == 1 && msg.obj != null) {
					analysis(msg.obj.toString().trim());
					adapter.notifyDataSetChanged();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Posts an empty form to the URL off the UI thread.
				String reque = HttpUtils.newpost(new HashMap<String, String>(), url);
				Message m = new Message();
				m.obj = reque;
				m.what = 1;
				handlerURL.sendMessage(m);
			}
		}.start();
	}

	private void analysis(String jsonStr) {
		try {
			JSONArray arry = new JSONArray(jsonStr);
			for (int i = 0; i < arry.length(); i++) {
				// An element that fails to parse ends the loop; the elements before it stay in the
				// list, and the adapter is still notified.
				list.add(parse(arry.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A JSONException thrown here stops the parse of the remaining elements.
	 */
	protected abstract T parse(JSONObject objec) throws JSONException;

	protected abstract void bind(View row, T item);

	protected abstract void open(T item);
}
