/*
 * Supplies JsonListActivity's three hooks for the video list: parse reads title, picture and
 * content from each element, bind shows the title and loads the picture with xUtils, and open
 * hands the content to Web.
 */
package galrovex.jiushiqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.entity.SightHospData;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.web.Web;

/**
 * The eye-video list (UrlData.EDUCATION); a tap opens the video's page (its content) in Web.
 */
public class Mvshipin extends JsonListActivity<SightHospData>{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the fetch of UrlData.EDUCATION and fills R.id.video_list with mvshipin_item rows.
		show(R.layout.mvshipin, R.id.video_list, R.layout.mvshipin_item, UrlData.EDUCATION);
	}

	@Override
	protected SightHospData parse(JSONObject objec) throws JSONException {
		// Stored as SightHospital stores its videos.
		SightHospData video = new SightHospData();
		// getString throws on a missing field, which ends the parse of the remaining elements.
		video.setTitle(objec.getString("title"));
		video.setPicture(objec.getString("picture"));
		video.setContent(objec.getString("content"));
		return video;
	}

	@Override
	protected void bind(View row, SightHospData video) {
		((TextView)row.findViewById(R.id.item_name)).setText(video.getTitle());
		x.image().bind((ImageView)row.findViewById(R.id.item_picture), video.getPicture());
	}

	@Override
	protected void open(SightHospData video) {
		// The content field is passed as the page address under "url", with a fixed "boo" extra of
		// "22".
		startActivity(new Intent(this, Web.class).putExtra("url", video.getContent()).putExtra("boo", "22"));
	}
}
