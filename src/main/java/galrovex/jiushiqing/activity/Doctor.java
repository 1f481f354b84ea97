/*
 * Shows a list of doctors backed by the shared static Data.list. On creation it binds the adapter
 * to that list and, only when the list is empty, calls addData. addData posts to the FAMOUSDOCTOR
 * endpoint on a background thread and hands the reply to a main-thread handler, which parses it
 * into HomeData entries appended to Data.list and then posts mUpdateResults to refresh the
 * adapter. Because the list is static, later visits reuse entries already loaded without a new
 * request.
 */
package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.adapter.Doceradd;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.HomeData;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;

public class Doctor extends Activity{
	private Doceradd adapter;
	private  ListView doclist;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor);
		doclist=(ListView)findViewById(R.id.doclist);
		adapter=new Doceradd(this, Data.list);
       doclist.setAdapter(adapter);
       findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
 		
 		@Override
 		public void onClick(View v) {
 			finish();
 		}
 	});
       // Skipping the request when the list already has entries keeps repeat visits from appending
       // the same doctors twice.
       if(Data.list.size()<1){
           addData();
       }
	}
	
	/**
	 * Posted only after parsing, so the adapter redraws once the new entries are already in the
	 * list.
	 */
	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			adapter.notifyDataSetChanged();
		}
	};
	
	public void addData() {
		// Built on the calling main thread, so the parse and the change to the adapter's list run
		// on that thread's looper and not on the worker thread.
		Handler handlerURL = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String reque = msg.obj.toString().trim();
					analysis(reque);
					post(mUpdateResults);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("", "");
				String reque = HttpUtils.newpost(map, UrlData.FAMOUSDOCTOR);//发送请求到服务器
				Message m = new Message();
				m.obj = reque;
				m.what = 1;
				handlerURL.sendMessage(m);
			}
		}.start();
	}
	
	/**
	 * Every array element must carry all eight fields; a missing one throws JSONException, which
	 * ends the loop but keeps the entries already added. After the constructor receives name,
	 * setName is called with userid and setNameid with huanxin.
	 */
	public static void analysis(String jsonStr) {
		try {
			JSONArray arry = new JSONArray(jsonStr);
			for (int i = 0; i < arry.length(); i++) {
				JSONObject objec = arry.getJSONObject(i);
				String picture = objec.getString("picture");
				String huanxin = objec.getString("huanxin");//环信
				String userid = objec.getString("userid");
				String name = objec.getString("name");
				String star=objec.getString("star");
				String organization=objec.getString("organization");
				String position=objec.getString("position");
				String merit=objec.getString("merit");
				HomeData shou = new HomeData(picture,name,star,position,organization,merit);

				shou.setNameid(huanxin);
				shou.setName(userid);
				Data.list.add(shou);
				Log.e("mingyizaixian===", "" + Data.list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
