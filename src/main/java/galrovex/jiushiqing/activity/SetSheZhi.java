/*
 * Settings screen with two taps: back closes the activity, and the about entry starts Web with the
 * UrlData.guanyu address in the "url" extra.
 */
package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.web.Web;

/**
 * Settings: back, and 关于我们 opening UrlData.guanyu.
 */
public class SetSheZhi extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setshezhi);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.guanyu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every Intent to Web in this code carries the same "boo" value of "22": here, in
				// the knowledge list and in the banner pager.
				startActivity(new Intent(SetSheZhi.this, Web.class).putExtra("url", UrlData.guanyu).putExtra("boo", "22"));
			}
		});
	}
}
