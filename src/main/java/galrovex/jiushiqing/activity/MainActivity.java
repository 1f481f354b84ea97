/*
 * Fills the pager with one instance of each tab fragment through MainAdapter and makes each tab
 * view switch the pager to its page.
 */
package galrovex.jiushiqing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import galrovex.jiushiqing.R;
import galrovex.jiushiqing.adapter.MainAdapter;
import galrovex.jiushiqing.fragment.Dynamic;
import galrovex.jiushiqing.fragment.HomePage;
import galrovex.jiushiqing.fragment.Messages;
import galrovex.jiushiqing.fragment.More;

/**
 * Launcher: the four tab pages in one pager; each tab label shows its page.
 */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new HomePage());
		list.add(new Dynamic());
		list.add(new Messages());
		list.add(new More());
		pager.setAdapter(new MainAdapter(getSupportFragmentManager(), list));
		// The order must match the fragment order above, because tab i selects page i.
		int[] tabs = { R.id.tab_home, R.id.tab_dynamic, R.id.tab_messages, R.id.tab_more };
		for (int i = 0; i < tabs.length; i++) {
			// The anonymous listener needs a final copy of i; each listener keeps its own index.
			final int page = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
		}
	}
}
