/*
 * Lists shops through the hooks this class overrides. parse turns each JSON object into a Shop,
 * and bind fills a row with its name, content and picture. open starts ShopHomepage with the
 * shop's id, which that page then posts back to the server.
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
import galrovex.jiushiqing.entity.Shop;
import galrovex.jiushiqing.entity.UrlData;

/**
 * The shop alliance: every shop of UrlData.SHOPALLIANCEdata; a tap opens that shop's home page.
 */
public class ShopAlliance extends JsonListActivity<Shop>{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The row layout must contain item_name, item_content and item_picture, because bind looks
		// those ids up in each row.
		show(R.layout.shop_alliance, R.id.shop_list, R.layout.shop_alliance_item, UrlData.SHOPALLIANCEdata);
	}

	@Override
	protected Shop parse(JSONObject objec) throws JSONException {
		// getString throws JSONException when any of the four keys is missing, so an object
		// without "picture" or "content" cannot become a Shop.
		return new Shop(objec.getString("id"), objec.getString("name"),
				objec.getString("picture"), objec.getString("content"));
	}

	@Override
	protected void bind(View row, Shop shop) {
		((TextView)row.findViewById(R.id.item_name)).setText(shop.getName());
		((TextView)row.findViewById(R.id.item_content)).setText(shop.getContent());
		// x.image() is the xUtils image loader; the picture string is handed to it as the image
		// address.
		x.image().bind((ImageView)row.findViewById(R.id.item_picture), shop.getPicture());
	}

	@Override
	protected void open(Shop shop) {
		// This starts ShopHomepage itself rather than PhysicianHomepage, so the page posts to
		// UrlData.SHOP and stores its result in Data.DIANPUMAP.
		startActivity(new Intent(this, ShopHomepage.class).putExtra("id", shop.getId()));
	}
}
