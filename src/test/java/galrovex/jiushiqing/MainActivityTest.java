/*
 * Launches the main activity and waits for the home page to show a distance text containing km. It
 * then checks that the four bottom tabs drive the ViewPager and that the More tab's fragment ends
 * up resumed.
 */
package galrovex.jiushiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.x;

import galrovex.jiushiqing.activity.MainActivity;
import galrovex.jiushiqing.fragment.More;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsFourTabsThatSwitchPagesAndHomeLoads() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(x.app() instanceof MyApplication);
        final StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            // The buffer is reset on each check, so text from an earlier pass can't satisfy the
            // match.
            shown.setLength(0);
            Launch.texts(a.getWindow().getDecorView(), shown);
            return shown.toString().contains("km");
        });
        ViewPager pager = a.findViewById(R.id.main_pager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] tabs = { R.id.tab_home, R.id.tab_dynamic, R.id.tab_messages, R.id.tab_more };
        // Tabs are clicked from last to first, so each click moves the pager away from the page
        // the previous click chose, and the final home click brings it back to page 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        a.findViewById(R.id.tab_more).performClick();
        settle();
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof More && f.isResumed()));
    }
}
