/*
 * Shows the personal-page layout; the back button is its only wired control and closes the
 * activity, and init is empty.
 */
package galrovex.jiushiqing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import galrovex.jiushiqing.R;

public class GeRen extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren);
		init();
		initset();
	}
	private void initset() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void init() {
	}
}
