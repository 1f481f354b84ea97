package galrovex.jiushiqing.web;

import android.os.Bundle;

import galrovex.jiushiqing.entity.UrlData;

/**
 * The album: Web showing UrlData.PHOTO.
 */
public class MyPicTure extends Web{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", UrlData.PHOTO);
		super.onCreate(savedInstanceState);
	}
}
