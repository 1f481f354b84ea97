package galrovex.jiushiqing.web;

import android.os.Bundle;

import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;

/**
 * The album: Web showing UrlData.PHOTO for the signed-in Data.user.
 */
public class MyPicTure extends Web{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", UrlData.PHOTO + Data.user);
		super.onCreate(savedInstanceState);
	}
}
