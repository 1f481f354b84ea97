package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.Shop;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;

/**
 * The shop alliance: every shop of UrlData.SHOPALLIANCEdata; a tap opens that shop's home page.
 */
public class ShopAlliance extends Activity{
	private List<Shop> list=new ArrayList<Shop>();
	private BaseAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_alliance);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView=(ListView)findViewById(R.id.shop_list);
		adapter=new BaseAdapter() {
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
				if(convertView==null){
					convertView=getLayoutInflater().inflate(R.layout.shop_alliance_item, parent, false);
				}
				Shop shop=list.get(position);
				((TextView)convertView.findViewById(R.id.item_name)).setText(shop.getName());
				((TextView)convertView.findViewById(R.id.item_content)).setText(shop.getContent());
				x.image().bind((ImageView)convertView.findViewById(R.id.item_picture), shop.getPicture());
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(ShopAlliance.this, ShopHomepage.class).putExtra("id", list.get(position).getId()));
			}
		});
		addData();
	}

	public void addData() {
		// Created on the UI thread, so handleMessage runs there and may touch the adapter.
		Handler handlerURL = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1 && msg.obj != null) {
					analysis(msg.obj.toString().trim());
					adapter.notifyDataSetChanged();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				String reque = HttpUtils.newpost(new HashMap<String, String>(), UrlData.SHOPALLIANCEdata);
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
				JSONObject objec = arry.getJSONObject(i);
				list.add(new Shop(objec.getString("id"), objec.getString("name"),
						objec.getString("picture"), objec.getString("content")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
