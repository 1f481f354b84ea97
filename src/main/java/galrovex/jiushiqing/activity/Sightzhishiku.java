package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.entity.ZLK;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.web.Web;

/**
 * The eye-health knowledge list (UrlData.REPOSITORY); a tap opens the entry's page in Web.
 */
public class Sightzhishiku extends Activity{
	private List<ZLK> list=new ArrayList<ZLK>();
	private List<String> titles=new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sightzhishiku);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView=(ListView)findViewById(R.id.zhishi_list);
		adapter=new ArrayAdapter<String>(this, R.layout.sightzhishiku_item, titles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Sightzhishiku.this, Web.class).putExtra("url", list.get(position).getUtil()).putExtra("boo", "22"));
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
				String reque = HttpUtils.newpost(new HashMap<String, String>(), UrlData.REPOSITORY);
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
				ZLK zlk = new ZLK();
				zlk.setTitle(objec.getString("Title"));
				zlk.setUtil(objec.getString("Util"));
				list.add(zlk);
				titles.add(zlk.getTitle());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
