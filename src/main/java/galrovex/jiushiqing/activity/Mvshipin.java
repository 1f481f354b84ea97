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
import galrovex.jiushiqing.entity.SightHospData;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.web.Web;

/**
 * The eye-video list (UrlData.EDUCATION); a tap opens the video's page (its content) in Web.
 */
public class Mvshipin extends Activity{
	private List<SightHospData> list=new ArrayList<SightHospData>();
	private BaseAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mvshipin);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView=(ListView)findViewById(R.id.video_list);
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
					convertView=getLayoutInflater().inflate(R.layout.mvshipin_item, parent, false);
				}
				((TextView)convertView.findViewById(R.id.item_name)).setText(list.get(position).getTitle());
				x.image().bind((ImageView)convertView.findViewById(R.id.item_picture), list.get(position).getPicture());
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Mvshipin.this, Web.class).putExtra("url", list.get(position).getContent()).putExtra("boo", "22"));
			}
		});
		addData();
	}

	public void addData() {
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
				String reque = HttpUtils.newpost(new HashMap<String, String>(), UrlData.EDUCATION);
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
				// Stored as SightHospital stores its videos.
				SightHospData video = new SightHospData();
				video.setTitle(objec.getString("title"));
				video.setPicture(objec.getString("picture"));
				video.setContent(objec.getString("content"));
				list.add(video);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
