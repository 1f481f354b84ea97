/*
 * Pages a ViewPager over a list of Fragment objects: position n returns the nth fragment, and the
 * page count is the list size.
 */
package galrovex.jiushiqing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** 一组 Fragment 作为 ViewPager 的页面。 */
public class MainAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public MainAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		// The list is kept by reference, not copied.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
