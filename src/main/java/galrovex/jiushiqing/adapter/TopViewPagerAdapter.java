/*
 * Each page is an ImageView built on demand from the copied list. It loads the banner image
 * through xUtils, opens Web with the banner's url on tap, and is removed from the container in
 * destroyItem.
 */
package galrovex.jiushiqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import galrovex.jiushiqing.entity.Benner;
import galrovex.jiushiqing.web.Web;

/**
 * 顶部广告条：每页一张图片，点击打开该广告的网页。
 * 广告列表在工作线程里重填，所以页面用的是一份副本，只在 notifyDataSetChanged() 时按原列表更新，
 * ViewPager 看到的页数不会在通知之前变。
 */
public class TopViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<Benner> source;
	private List<Benner> list;

	/** view 是放广告条的头部布局（可为 null），这里用不到。 */
	public TopViewPagerAdapter(Context context, List<Benner> list, View view) {
		this.context = context;
		this.source = list;
		this.list = new ArrayList<Benner>(list);
	}

	@Override
	public void notifyDataSetChanged() {
		// The copy must be replaced before the super call, because super makes ViewPager re-read
		// getCount and the page positions at once.
		list = new ArrayList<Benner>(source);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page object, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Declared final so the click listener captures this banner; a tap opens the page of the
		// banner shown, even after the list is recopied.
		final Benner benner = list.get(position);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		x.image().bind(image, benner.getImage());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, Web.class).putExtra("url", benner.getUrl()).putExtra("boo", "22"));
			}
		});
		// ViewPager shows only views that are added to the container here.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the ImageView itself, so it can be removed directly.
		container.removeView((View) object);
	}

	/** 列表整体换过，刷新时重建全部页面。 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
