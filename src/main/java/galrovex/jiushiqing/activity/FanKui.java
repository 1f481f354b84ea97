/*
 * Collects feedback text, plus a star rating for reviews, and posts it to a server. The intent's
 * id picks the mode: 0 is app feedback, 1 a shop review and 2 a doctor review, and the two review
 * modes read rid from the intent and show the rating bar. The submit button opens a progress
 * dialog and calls shuju, which builds and sends the request on a background thread. The reply
 * goes to a main-thread handler that shows a success dialog when result is "88" and then closes
 * the progress dialog.
 */
package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.utils.HttpUtils;
import galrovex.jiushiqing.utils.StringUtil;
import galrovex.jiushiqing.utils.XLHRatingBar;

public class FanKui extends Activity{
	private RelativeLayout pingjia;
	private TextView fenshu;
	private XLHRatingBar bar;
	/**
	 * Last rating chosen on the bar; it stays 0 if the user never touches the bar, and that 0 is
	 * what gets sent as star.
	 */
	private int fnshu;
	private TextView title;
	private String rid;
	private EditText et_neirong;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi_yijianfankui);
		 // Defaults to 0, so an intent without an id opens plain app feedback.
		 id=getIntent().getIntExtra("id",0);
		init();
		initset();
	}
	/**
	 * Must run after init, because it uses title, pingjia and bar, which init looks up.
	 */
	private void initset() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(id==0){
		          title.setText("九视清反馈");
		}
		if(id==1){
			rid=getIntent().getStringExtra("rid");
			title.setText("店铺评价");
			pingjia.setVisibility(View.VISIBLE);
			setkongjian();
		}
		if(id==2){
			rid=getIntent().getStringExtra("rid");
			title.setText("医师评价");
			pingjia.setVisibility(View.VISIBLE);
			setkongjian();
		}
		
	}
	private void init() {
		fenshu=(TextView)findViewById(R.id.fenshu);
		title=(TextView)findViewById(R.id.title);
		et_neirong=(EditText)findViewById(R.id.et_neirong);
		pingjia=(RelativeLayout)findViewById(R.id.pingjia);
		bar = (XLHRatingBar)findViewById(R.id.bar);
		findViewById(R.id.btn_tijiaofankui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringUtil.ShowJinDu(FanKui.this,"正在提交数据");
				shuju();
			}
		});
	}
	
	/**
	 * Sets up five stars with none selected; each change stores the count in fnshu and shows it,
	 * so 3 stars displays "3.0分".
	 */
	private void setkongjian() {
		bar.setCountNum(5);
		bar.setCountSelected(0);
		bar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
					  @Override
					  public void onChange(int i) {
						  fenshu.setVisibility(View.VISIBLE);
						  fnshu=i;
						  fenshu.setText(i+".0分");
					  }
		});
	}
	
	
	private void shuju(){
		// Created on the main thread so the dialog calls in handleMessage touch views on the
		// thread that owns them.
		Handler handlerURL = new Handler() {
			@Override
			public void handleMessage(Message m) {
				super.handleMessage(m);
				if (m.what == 1) {
					// String.valueOf turns a null reply into the text "null", so the JSON parse
					// throws and is caught, and no success dialog appears.
					String reque = String.valueOf(m.obj).trim();
					try {
						JSONObject oject=new JSONObject(reque);
						// getString throws JSONException when result is absent, which also skips
						// the success dialog.
						if(oject.getString("result").equals("88")){
							final View vies= StringUtil.dialog(FanKui.this,R.layout.dalview);
							TextView texview=(TextView) vies.findViewById(R.id.text_da);
							texview.setText("提交成功");
						    Log.e("reque====","提交成功");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Closes the progress dialog opened by the submit click, whether or not
					// the submission succeeded or the reply could be read.
					StringUtil.dismissDialog();
					Log.e("reque====",reque);
					Log.e("reque====",reque);
				}
			}
		};
		new Thread(){
			public String reque;

			@Override
			public void run(){
				HashMap<String, String> map = new HashMap<>();
				// The id decides the endpoint and fields: a shop review sends c_type "4831" with
				// table c_company, and a doctor review sends "5930" with table c_renwu. Both also
				// send the rid taken from the intent and the chosen star rating.
				if(id==0){
					map.put("versions", Data.BANBEN);
					map.put("userid", Data.user);
					// The text is read here on the worker thread, at send time rather than at the
					// moment of the click.
					map.put("content", et_neirong.getText().toString().trim());
					reque = HttpUtils.newpost(map, UrlData.FANKUI);//发送请求到服务器
				}
				if(id==1){
					map.put("c_type","4831");//类型是店铺
					map.put("rid",rid);
					map.put("userid", Data.user);
					map.put("content",et_neirong.getText().toString().trim());
					map.put("table","c_company");
					map.put("star",String.valueOf(fnshu));
					reque = HttpUtils.newpost(map, UrlData.DIANPUPING);//发送请求到服务器

				}
				if(id==2){
					map.put("c_type","5930");
					map.put("rid",rid);
					map.put("userid", Data.user);
					map.put("content",et_neirong.getText().toString().trim());
					map.put("table","c_renwu");
					map.put("star",String.valueOf(fnshu));
					reque = HttpUtils.newpost(map, UrlData.YISHIPING);//发送请求到服务器

				}
				// reque stays null when id is not 0, 1 or 2, or when the request fails.
				Log.e("reque====",String.valueOf(reque));
				Message m = new Message();
				m.what = 1;
				m.obj = reque;
				handlerURL.sendMessage(m);
			}
		}.start();
	}
}
