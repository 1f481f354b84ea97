/*
 * Lists knowledge entries from UrlData.REPOSITORY. parse keeps the "Title" and "Util" strings of
 * each JSON object, bind shows the title, and open hands Util to Web as the page address.
 */
package galrovex.jiushiqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.entity.ZLK;
import galrovex.jiushiqing.web.Web;

/**
 * The eye-health knowledge list (UrlData.REPOSITORY); a tap opens the entry's page in Web.
 */
public class Sightzhishiku extends JsonListActivity<ZLK>{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bind casts the whole row to TextView, so the root of sightzhishiku_item must be a
		// TextView.
		show(R.layout.sightzhishiku, R.id.zhishi_list, R.layout.sightzhishiku_item, UrlData.REPOSITORY);
	}

	@Override
	protected ZLK parse(JSONObject objec) throws JSONException {
		ZLK zlk = new ZLK();
		// These keys are capitalized, unlike the lower-case keys ShopAlliance reads; a missing key
		// throws JSONException.
		zlk.setTitle(objec.getString("Title"));
		zlk.setUtil(objec.getString("Util"));
		return zlk;
	}

	@Override
	protected void bind(View row, ZLK zlk) {
		((TextView)row).setText(zlk.getTitle());
	}

	@Override
	protected void open(ZLK zlk) {
		startActivity(new Intent(this, Web.class).putExtra("url", zlk.getUtil()).putExtra("boo", "22"));
	}
}
