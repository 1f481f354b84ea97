/*
 * Exercises MainActivity's home and news tabs, the web pages and the shop screens against the
 * backend that AppTest starts and resets. Content and sign-in state pass between screens through
 * static fields in Data, so clear() empties them and sets a default position before each test, and
 * tests set Data.userlean, user, lat and lng to act as a signed-in user somewhere else. Lists fill
 * asynchronously: list() waits for the wrapped adapter to reach the expected row count, and more()
 * and pull() settle three times after they act.
 */
package galrovex.jiushiqing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.hyphenate.chatuidemo.ui.LoginActivity;

import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import galrovex.jiushiqing.activity.*;
import galrovex.jiushiqing.entity.Data;
import galrovex.jiushiqing.entity.UrlData;
import galrovex.jiushiqing.fragment.Dynamic;
import galrovex.jiushiqing.fragment.HomePage;
import galrovex.jiushiqing.web.Web;
import galrovex.jiushiqing.web.Web1;

public class HomeNewsShopTest extends AppTest {
    /**
     * Prefix of the page addresses the tests expect in the started intents.
     */
    static final String P = "http://www.pharmacy-app.example/";
    Activity a;

    @Before
    public void clear() {
        Data.beanner.clear(); Data.listuser.clear(); Data.dynamic.clear(); Data.listUrl.clear();
        Data.stringlist.clear(); Data.listSentence.clear(); Data.DIANPUMAP.clear();
        // The default position; the sign-in test swaps in another one, which changes the fifth
        // shop and its distance.
        Data.userlean = false; Data.user = ""; Data.lat = 36.13; Data.lng = 124.31;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Clears Data again so that a second call within one test starts fresh, then waits for the
     * first page of five rows.
     */
    ListView home() throws Exception {
        clear();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        return list(R.id.homepage_listview, 5);
    }

    /**
     * Waits until the list holds exactly n rows, headers and footer not counted, and fails after
     * AppTest's 10 s limit.
     */
    ListView list(int id, int n) throws Exception {
        ListView lv = a.findViewById(id);
        waitFor(() -> rows(lv) == n);
        return lv;
    }

    <T extends Activity> T start(Class<T> c, String id) {
        // The same value goes in both the id and url extras, so one helper serves screens that
        // read either.
        T t = Robolectric.buildActivity(c, new Intent(Intent.ACTION_VIEW).putExtra("id", id).putExtra("url", id)).setup().get();
        a = t;
        return t;
    }

    /**
     * Counts only the wrapped adapter's rows, leaving out the header and footer views the ListView
     * adds around them.
     */
    static int rows(ListView lv) { return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount(); }

    /**
     * Builds a new row view for position pos, header rows included, and reads a TextView from it,
     * independent of what is on screen.
     */
    static String cell(ListView lv, int pos, int id) {
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    void click(int id) { a.findViewById(id).performClick(); }

    /**
     * Checks the class of the next started activity and, where given, its url and boo extras. If
     * nothing started, the null intent throws NullPointerException.
     */
    Intent opens(Class<?> c, String url, String boo) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        if (url != null) assertEquals(url, i.getStringExtra("url"));
        if (boo != null) assertEquals(boo, i.getStringExtra("boo"));
        return i;
    }

    /**
     * The position counts header rows, so a tap can land on a header or on the footer.
     */
    void tap(ListView lv, int pos) { lv.performItemClick(null, pos, 0); }

    Fragment tab(Class<?> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        return null;
    }

    /**
     * Reads the fragment's private scheduledExecutorService by reflection, so tests can see
     * whether its timer has been shut down.
     */
    ExecutorService timer(Class<?> c) { return ReflectionHelpers.getField(tab(c), "scheduledExecutorService"); }

    /**
     * The footer is the adapter's last position, and its first child is clicked to load the next
     * page.
     */
    void more(ListView lv) throws Exception {
        HeaderViewListAdapter h = (HeaderViewListAdapter) lv.getAdapter();
        ((ViewGroup) h.getView(h.getCount() - 1, null, lv)).getChildAt(0).performClick();
        settle(); settle(); settle();
    }

    /**
     * A down, a 1000-pixel drag downward and an up on the ListView trigger its pull-to-refresh.
     */
    void pull(ListView lv) throws Exception {
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        settle(); settle(); settle();
    }

    @Test // home tab: banner pages, list of five, the table's three images, the headline scroller
    public void homeTabShowsBannerListImagesAndHeadline() throws Exception {
        ListView lv = home();
        ViewPager pager = a.findViewById(R.id.home_pager);
        // The banner pages fill in asynchronously, so the test waits for the first child before
        // clicking it.
        waitFor(() -> pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        opens(Web.class, P + "page/banner1.html", null);
        // At the default position the fifth shop's distance is given in km.
        assertTrue(cell(lv, 4, R.id.item_juli).endsWith("km"));
        for (int id : new int[] { R.id.web_image, R.id.web_image1, R.id.web_image2 }) {
            ImageView img = a.findViewById(id);
            waitFor(() -> img.getDrawable() != null);
        }
        TextView head = a.findViewById(R.id.sampleView);
        // The index is read just before the check because the scroller keeps moving. The click
        // then opens the title page numbered one past that index, with boo "22".
        int i = ((galrovex.jiushiqing.view.VerticalScrollTextView) head).getIndex();
        assertEquals(Data.listSentence.get(i).getTitle(), head.getText().toString());
        click(R.id.sampleView);
        opens(Web.class, P + "page/title" + (i + 1) + ".html", "22");
    }

    @Test // home tab taps: store, partnership, the three images, a list entry
    public void homeTabTapsOpenTheirScreens() throws Exception {
        ListView lv = home();
        click(R.id.eyeshield_store);
        opens(Web.class, UrlData.SHOPURL, "0");
        click(R.id.partnership);
        opens(Web1.class, UrlData.SHIPURL, "1");
        int[] img = { R.id.web_image, R.id.web_image1, R.id.web_image2 };
        for (int i = 0; i < 3; i++) {
            click(img[i]);
            opens(Web.class, P + "page/table" + (i + 1) + ".html", null);
        }
        tap(lv, 4);
        // Position 4 is the first row after the four home headers, so it opens the first shop in
        // the list.
        assertEquals("s106", opens(ShopHomepage.class, null, null).getStringExtra("id"));
    }

    @Test // news tab: five entries under the shared banner; a tap opens the entry's page
    public void newsTabListsNewsAndOpensEntry() throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.tab_dynamic);
        ListView lv = list(R.id.listview, 5);
        // Position 2 is the first entry after the two news headers.
        assertEquals("全国爱眼日：关注普遍的眼健康", cell(lv, 2, R.id.item_title));
        ViewPager pager = a.findViewById(R.id.dynamic_pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        tap(lv, 2);
        opens(Web.class, P + "page/news1.html", "22");
    }

    @Test // rule: both lists page five at a time, pull to refresh restarts at the first five
    public void listsPageFiveAtATimeAndRefreshRestarts() throws Exception {
        // The first load gives 5 rows and a further load adds two, making 7. Another load adds
        // nothing, and a pull starts again at 5.
        ListView home = home();
        ListView news = list(R.id.listview, 5);
        for (ListView lv : new ListView[] { home, news }) {
            more(lv);
            assertEquals(7, rows(lv));
            more(lv);
            assertEquals(7, rows(lv));
            pull(lv);
            assertEquals(5, rows(lv));
        }
    }

    @Test // rule: taps skip the header rows (four on home, two on news) and the footer
    public void tapsCountFromAfterTheHeaders() throws Exception {
        ListView home = home();
        // Position 3 is the last home header, so nothing starts; position 8 is the fifth item,
        // index 4 of Data.listuser.
        tap(home, 3);
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(home, 8);
        assertEquals(Data.listuser.get(4).getName(), opens(ShopHomepage.class, null, null).getStringExtra("id"));
        ListView news = list(R.id.listview, 5);
        // On news, position 1 is a header and position 7 the footer, since two headers plus five
        // rows end at position 6.
        tap(news, 1);
        tap(news, 7);
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(news, 6);
        opens(Web.class, P + "page/news5.html", null);
    }

    @Test // rule: no server: header taps do nothing, the banner timer still ticks; timers stop and start with the screen
    public void noServerAndTimersFollowTheScreen() throws Exception {
        System.setProperty("http.proxyPort", "1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        settle();
        for (int id : new int[] { R.id.web_image, R.id.web_image1, R.id.web_image2, R.id.sampleView }) click(id);
        assertNull(shadowOf(a).getNextStartedActivity());
        Thread.sleep(3000); // past the first tick
        // The banner timer posts message 0 to the home fragment's handler even though the requests
        // failed.
        assertTrue(ReflectionHelpers.<Handler>getField(tab(HomePage.class), "handler").hasMessages(0));
        ExecutorService home = timer(HomePage.class), news = timer(Dynamic.class);
        // Pausing and stopping shuts both tab executors down. On start new ones are created, which
        // is why timer() is read again rather than reusing home and news.
        c.pause().stop();
        assertTrue(home.isShutdown() && news.isShutdown());
        c.start();
        assertFalse(timer(HomePage.class).isShutdown() || timer(Dynamic.class).isShutdown());
        c.stop();
    }

    @Test // rule: signed out, alliance and sight hospital open sign-in; signed in, their screens and the user's position
    public void allianceAndSightHospitalNeedSignIn() throws Exception {
        ListView lv = home();
        assertEquals("视界眼镜（泸定店）", cell(lv, 4, R.id.item_title));
        click(R.id.alliance);
        opens(LoginActivity.class, null, null);
        click(R.id.sight_hospital);
        opens(LoginActivity.class, null, null);
        clear();
        // A signed-in user at another position gets a different fifth shop, 0m away.
        Data.userlean = true; Data.user = "13812345678"; Data.lat = 30.657; Data.lng = 104.08;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        lv = list(R.id.homepage_listview, 5);
        assertEquals("明视眼镜（春熙路店）", cell(lv, 4, R.id.item_title));
        assertEquals("0m", cell(lv, 4, R.id.item_juli));
        click(R.id.alliance);
        opens(ShopAlliance.class, null, null);
        click(R.id.sight_hospital);
        opens(SightHospital.class, null, null);
    }

    @Test // web pages: the url extra loads in the WebView; back closes
    public void webPagesLoadUrlAndGoBack() throws Exception {
        for (Class<? extends Web> c : new Class[] { Web.class, Web1.class }) {
            Web w = start(c, UrlData.SHIPURL);
            // The WebView shadow records the last address loaded, which must be the url extra.
            assertEquals(UrlData.SHIPURL, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
            click(R.id.back);
            assertTrue(w.isFinishing());
        }
    }

    @Test // shop alliance: lists every shop; a tap opens that shop's home page
    public void shopAllianceListsShopsAndOpensOne() throws Exception {
        start(ShopAlliance.class, null);
        ListView lv = a.findViewById(R.id.shop_list);
        // This list has no headers, so it waits for all seven shops, and tap position 2 is the
        // third shop.
        waitFor(() -> lv.getAdapter().getCount() == 7);
        assertEquals("亮睛视光（雅安店）", cell(lv, 2, R.id.item_name));
        tap(lv, 2);
        assertEquals("s103", opens(ShopHomepage.class, null, null).getStringExtra("id"));
    }

    @Test // shop home page: posts the id, keeps and shows the shop; review opens FanKui for it
    public void shopHomepageShowsShopAndOpensReview() throws Exception {
        start(ShopHomepage.class, "s103");
        // The shop page stores the shop it fetched in DIANPUMAP under its id, then shows that
        // shop's name and content.
        waitFor(() -> Data.DIANPUMAP.containsKey("s103"));
        assertEquals("亮睛视光（雅安店）", ((TextView) a.findViewById(R.id.shop_name)).getText().toString());
        assertEquals(Data.DIANPUMAP.get("s103").getContent(), ((TextView) a.findViewById(R.id.shop_content)).getText().toString());
        ImageView img = a.findViewById(R.id.shop_picture);
        waitFor(() -> img.getDrawable() != null);
        click(R.id.review);
        Intent i = opens(FanKui.class, null, null);
        // The review intent carries the int extra id 1 and the shop's id as rid.
        assertEquals(1, i.getIntExtra("id", 0));
        assertEquals("s103", i.getStringExtra("rid"));
    }
}
