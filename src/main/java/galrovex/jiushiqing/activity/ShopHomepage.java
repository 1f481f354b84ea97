/*
 * Shows one shop or doctor page. onCreate reads the "id" extra and wires the back and review
 * buttons, then addData posts that id to url on a background thread. The text reply goes to a
 * Handler on the main thread, where analysis parses it into a Shop, stores it in map under its id
 * and fills the views. The protected fields are set by field initializers; PhysicianHomepage's
 * constructor body runs after those and before onCreate reads them, which is how its values take
 * effect.
 */
package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.Shop;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;

/**
 * A shop's home page: posts the "id" extra to UrlData.SHOP, keeps the answer in Data.DIANPUMAP and
 * shows it; 评价 opens FanKui as a shop review. PhysicianHomepage changes the fields below.
 */
public class ShopHomepage extends Activity{
	protected String title="店铺主页";
	protected String url=UrlData.SHOP;
	protected String idKey="id";//key of the id in the answer
	/**
	 * Shared cache the parsed Shop is put into; an answer with the same id replaces the earlier
	 * entry.
	 */
	protected Map<String, Shop> map=Data.DIANPUMAP;
	protected int fankuiId=1;//FanKui: 1 shop review, 2 doctor review
	/**
	 * Read from the launching intent. It is null when the extra is absent, and HttpUtils.encode
	 * then sends it as an empty value.
	 */
	private String id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_homepage);
		id=getIntent().getStringExtra("id");
		((TextView)findViewById(R.id.title)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.review).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fankuiId goes in as an int extra named "id" and the page id as the String extra
				// "rid", so FanKui must read "id" with getIntExtra.
				startActivity(new Intent(ShopHomepage.this, FanKui.class).putExtra("id", fankuiId).putExtra("rid", id));
			}
		});
		// Loading starts only after the views and listeners exist, because analysis writes into
		// those views.
		addData();
	}

	public void addData() {
		// This Handler is created on the main thread in onCreate, so handleMessage runs there and
		// may touch views; the worker thread only sends it a message.
		Handler handlerURL = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 1 is the only what code sent. A null obj means newpost failed, and then nothing
				// is shown.
				if (msg.what == 1 && msg.obj != null) {
					analysis(msg.obj.toString().trim());
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				// Blocks this worker thread, for up to the 10-second connect and read timeouts in
				// HttpUtils.open.
				String reque = HttpUtils.newpost(params, url);
				Message m = new Message();
				m.obj = reque;
				m.what = 1;
				handlerURL.sendMessage(m);
			}
		}.start();
	}

	private void analysis(String jsonStr) {
		try {
			JSONObject objec = new JSONObject(jsonStr);
			// idKey decides which field becomes the Shop id: "id" for shops and "userid" for
			// doctors. If any key is missing, the JSONException skips both the store and the view
			// updates.
			Shop shop = new Shop(objec.getString(idKey), objec.getString("name"),
					objec.getString("picture"), objec.getString("content"));
			map.put(shop.getId(), shop);
			((TextView)findViewById(R.id.shop_name)).setText(shop.getName());
			((TextView)findViewById(R.id.shop_content)).setText(shop.getContent());
			x.image().bind((ImageView)findViewById(R.id.shop_picture), shop.getPicture());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
