/*
 * Robolectric tests for three wallet screens: the help and agreement web page activity, the packet
 * record list, and the change balance screen with its title bar and withdraw hint. open() builds
 * and sets up any activity from an extras-only intent. click() idles, taps, and returns the intent
 * the tap started, or null if none. network() toggles the shadowed active network between a
 * connected Wi-Fi and none. resetStatics() unbinds the card and zeroes ClickUtils' last-click time
 * before each test.
 */
package com.easemob.redpacketui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.impl.RecordListPresenter;
import com.easemob.redpacketsdk.utils.HeaderUtil;
import com.easemob.redpacketui.ui.activity.*;
import com.easemob.redpacketui.ui.dialog.*;
import com.easemob.redpacketui.utils.ClickUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import galrovex.jiushiqing.AppTest;

public class RPWalletTest extends AppTest {
    /**
     * Base address of the web pages; each webview_from code appends its own path to it.
     */
    static final String U = "https://redpacket.example/app/";

    @Before
    public void resetStatics() throws Exception {
        RPAccount.bindCard(null, null);
        Field f = ClickUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setClass fills in the component, so callers can pass intents that carry only extras.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static Intent web(int from) { return new Intent().putExtra("webview_from", from); }

    /**
     * User name "138" is what the record header and the records intent are checked against.
     */
    static Intent user() { return new Intent().putExtra("user_name", "138").putExtra("user_to_avatar", ""); }

    static void network(boolean on) {
        ConnectivityManager m = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screens read as offline.
        shadowOf(m).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static View root(Activity a) { return a.getWindow().getDecorView(); }

    static Intent click(Activity a, View root, int id) {
        // The 600 ms idle spaces taps apart; without it a tap that follows the previous one too
        // soon is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        root.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static ShadowWebView web(Activity a) { return shadowOf((WebView) a.findViewById(R.id.yzh_web_view)); }

    static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        // Returns the first attached fragment of the class, or null when none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    static void started(Intent i, Class<?> c, String key, int v) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(v, i.getIntExtra(key, 0));
    }

    // each webview_from code: its title and page, loaded with HeaderUtil's headers; an unknown code loads nothing
    @Test
    public void webPages() {
        // Four parallel arrays, indexed by i: code, title, page path.
        int[] codes = {1003, 1006, 1008, 1009};
        int[] titles = {R.string.title_common_problem, R.string.change_detail, R.string.title_factory_agreement, R.string.title_amount_agreement};
        String[] pages = {"qa", "bills", "register/agreement", "insurance/agreement"};
        for (int i = 0; i < 4; i++) {
            RPWebViewActivity a = open(RPWebViewActivity.class, web(codes[i]));
            assertEquals(a.getString(titles[i]), text(root(a), R.id.rp_title_text));
            assertEquals(U + pages[i], web(a).getLastLoadedUrl());
            assertEquals(HeaderUtil.getInstance().getRequestHeader(), web(a).getLastAdditionalHttpHeaders());
        }
        // An unknown code such as 1 loads no URL at all.
        assertNull(web(open(RPWebViewActivity.class, web(1))).getLastLoadedUrl());
    }

    // a followed link keeps the headers, one to another host loads without them; left goes back a page, then closes; right closes at once
    @Test
    public void webTitleBar() {
        RPWebViewActivity a = open(RPWebViewActivity.class, web(1003));
        WebView v = a.findViewById(R.id.yzh_web_view);
        // A link on the base host is taken over and reloaded with HeaderUtil's headers, hence
        // true.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(v, U + "qa/1"));
        // Two history entries let the first left tap go back one page.
        web(a).pushEntryToHistory(U + "qa");
        web(a).pushEntryToHistory(U + "qa/1");
        assertEquals(U + "qa/1", web(a).getLastLoadedUrl());
        assertEquals(HeaderUtil.getInstance().getRequestHeader(), web(a).getLastAdditionalHttpHeaders());
        // Another host returns false, so the WebView loads it itself, without the extra headers.
        assertFalse(web(a).getWebViewClient().shouldOverrideUrlLoading(v, "https://other.example/"));
        click(a, root(a), R.id.rp_title_left);
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        click(a, root(a), R.id.rp_title_left);
        assertTrue(a.isFinishing());
        RPWebViewActivity b = open(RPWebViewActivity.class, web(1003));
        // Right closes at once, even with no back step taken.
        click(b, root(b), R.id.rp_title_right_text);
        assertTrue(b.isFinishing());
    }

    // no network: the error view replaces the page; retry shows it again offline and loads the page once online
    @Test
    public void webNoNetwork() {
        network(false);
        RPWebViewActivity a = open(RPWebViewActivity.class, web(1008));
        // Offline, the web view is not in the hierarchy at all; the error view shows the
        // no-network message instead.
        assertNull(a.findViewById(R.id.yzh_web_view));
        assertEquals(a.getString(R.string.no_network_conected), text(root(a), R.id.rp_error_msg));
        // Retrying while still offline keeps the error view.
        click(a, root(a), R.id.rp_error_retry);
        assertNotNull(a.findViewById(R.id.rp_error_view));
        network(true);
        click(a, root(a), R.id.rp_error_retry);
        assertNull(a.findViewById(R.id.rp_error_view));
        assertEquals(U + "register/agreement", web(a).getLastLoadedUrl());
    }

    // a failed load shows the error view and logs the error; the next page start clears it
    @Test
    public void webLoadError() throws Exception {
        // The error log sits in the temp directory; deleting it first means any match below comes
        // from this test.
        File log = new File(System.getProperty("java.io.tmpdir"), "rp_error.log");
        log.delete();
        RPWebViewActivity a = open(RPWebViewActivity.class, web(1006));
        WebView v = a.findViewById(R.id.yzh_web_view);
        ShadowWebView w = web(a);
        // Reporting a load failure swaps in the error view. It also appends a tab-separated line
        // with the tag and the failing page URL.
        w.getWebViewClient().onReceivedError(v, null, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "down"; }
        });
        assertNotNull(a.findViewById(R.id.rp_error_view));
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("rp.error.webview\t" + U + "bills"));
        // The next page start clears the error view and leaves the progress bar hidden.
        w.getWebViewClient().onPageStarted(v, U + "bills", null);
        assertNull(a.findViewById(R.id.rp_error_view));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
    }

    static RecyclerView records(RPRecordActivity a) throws Exception {
        RecyclerView list = a.findViewById(R.id.record_list);
        // 13 rows are the header plus the first page of 12 records.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        return list;
    }

    // header with the totals, then the first 12 records; the end of the list adds a loading row, then the next page, none past the total
    @Test
    public void recordPages() throws Exception {
        RPRecordActivity a = open(RPRecordActivity.class, user());
        RecyclerView list = records(a);
        RecyclerView.Adapter ad = list.getAdapter();
        assertEquals(View.GONE, a.findViewById(R.id.record_refresh_bar).getVisibility());
        assertEquals("138", text(list, R.id.tv_record_user_name));
        assertEquals("共15个红包", text(list, R.id.tv_record_count));
        assertEquals("合计￥156.18", text(list, R.id.tv_record_total));
        assertTrue(text(list, R.id.tv_record_item_name).contains("小王"));
        list.scrollBy(0, 100000);
        // Reaching the end adds one row, type 2 at index 13, as a loading row while the next page
        // loads.
        assertEquals(14, ad.getItemCount());
        assertEquals(2, ad.getItemViewType(13));
        // The next page replaces it: 1 header + 15 records = 16, the last being a record of type
        // 1. With all 15 loaded, a further scroll adds nothing.
        waitFor(() -> ad.getItemCount() == 16 && ad.getItemViewType(15) == 1);
        list.scrollBy(0, 100000);
        assertEquals(16, ad.getItemCount());
    }

    // offline the end toasts and drops the loading row, as a failed page does; both pages load later; load error 20 shows the error view whose retry reloads, others toast
    @Test
    public void recordErrors() throws Exception {
        RPRecordActivity a = open(RPRecordActivity.class, user());
        RecyclerView list = records(a);
        network(false);
        // Offline, the end of the list toasts and leaves 13 rows, with no loading row kept.
        list.scrollBy(0, 100000);
        assertEquals(a.getString(R.string.no_network_conected), ShadowToast.getTextOfLatestToast());
        assertEquals(13, list.getAdapter().getItemCount());
        RecordListFragment f = frag(a, RecordListFragment.class);
        network(true);
        Object p = ReflectionHelpers.getField(f, "presenter");
        // A presenter swapped in through reflection fails every load with code "1", which toasts
        // its message and drops the loading row like the offline case.
        ReflectionHelpers.setField(f, "presenter", new RecordListPresenter(a, f, 1) {
            @Override public void loadListData(int mode, int offset, int length) { f.onLoadError("1", "busy"); }
        });
        list.scrollBy(0, -1);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        assertEquals(13, list.getAdapter().getItemCount());
        // The real presenter is restored, so the next scroll loads the remaining 3 records.
        ReflectionHelpers.setField(f, "presenter", p);
        list.scrollBy(0, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        f.onLoadError("1", "busy");
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        // Code "20", unlike other codes, replaces the list with the error view; its retry loads
        // the list again.
        f.onLoadError("20", "");
        assertNull(a.findViewById(R.id.record_list));
        click(a, root(a), R.id.rp_error_retry);
        waitFor(() -> a.findViewById(R.id.record_list) != null && list.getAdapter().getItemCount() > 16);
    }

    static RPChangeActivity change() throws Exception {
        RPChangeActivity a = open(RPChangeActivity.class, user());
        // Ready once the loading view is gone and the unpaid balance reads ￥0.00.
        waitFor(() -> a.findViewById(R.id.rp_loading_view) == null && "￥0.00".equals(text(root(a), R.id.tv_change_balance)));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
        return a;
    }

    // the unpaid balance 0.00; buttons open records (with the user), FAQ 1003, change password (tag 4); a fast second tap is dropped
    @Test
    public void changeButtons() throws Exception {
        RPChangeActivity a = change();
        Intent i = click(a, root(a), R.id.btn_my_money_records);
        assertEquals(RPRecordActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("138", i.getStringExtra("user_name"));
        started(click(a, root(a), R.id.tv_check_apps), RPWebViewActivity.class, "webview_from", 1003);
        started(click(a, root(a), R.id.btn_change_password), RPBankCardActivity.class, "bind_from_tag", 4);
        // Only 100 ms after the previous tap, so this second tap is dropped and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        a.findViewById(R.id.btn_change_password).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // a balance error shows the error view; its retry loads the balance again
    @Test
    public void changeError() throws Exception {
        RPChangeActivity a = change();
        // A balance error removes the balance view in favour of the error view.
        frag(a, BalanceFragment.class).onError("500", "down");
        assertNull(a.findViewById(R.id.tv_change_balance));
        click(a, root(a), R.id.rp_error_retry);
        waitFor(() -> a.findViewById(R.id.rp_error_view) == null && a.findViewById(R.id.rp_loading_view) == null
                && "￥0.00".equals(text(root(a), R.id.tv_change_balance)));
    }

    // withdraw with no card asks to set a password: cancel stays, OK opens binding a card (tag 2)
    @Test
    public void changeWithdrawHint() throws Exception {
        RPChangeActivity a = change();
        // Pass 0 cancels the hint, pass 1 confirms it.
        for (int ok = 0; ok < 2; ok++) {
            // With no card, withdraw starts no activity; it shows the HintMessageDialog fragment
            // instead.
            assertNull(click(a, root(a), R.id.btn_change_withdraw));
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("HintMessageDialog") != null);
            View d = a.getSupportFragmentManager().findFragmentByTag("HintMessageDialog").getView();
            assertEquals(a.getString(R.string.withdraw_not_psd_msg), text(d, R.id.tv_hint_msg));
            Intent i = click(a, d, ok == 1 ? R.id.btn_hint_ok : R.id.btn_hint_cancel);
            if (ok == 1) started(i, RPBankCardActivity.class, "bind_from_tag", 2);
            else assertNull(i);
            settle();
        }
    }

    // title bar: right opens change details 1006; left leaves the withdraw page for the balance, then closes
    @Test
    public void changeTitleBar() throws Exception {
        // With a bound card, withdraw pushes the withdraw page as one back stack entry.
        BankInfo card = new BankInfo();
        card.cardNo = "6225880000001234";
        card.bankName = "招商银行";
        card.cardSuffix = "1234";
        RPAccount.bindCard(card, "CMB");
        RPChangeActivity a = change();
        started(click(a, root(a), R.id.rp_title_right_text), RPWebViewActivity.class, "webview_from", 1006);
        click(a, root(a), R.id.btn_change_withdraw);
        waitFor(() -> a.getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertEquals(a.getString(R.string.title_change_withdraw), text(root(a), R.id.rp_title_text));
        // The withdraw page hides the right title text, and returning to the balance shows it
        // again.
        assertEquals(View.GONE, a.findViewById(R.id.rp_title_right_text).getVisibility());
        // The first left tap pops the withdraw page; only with an empty stack does the next one
        // finish.
        click(a, root(a), R.id.rp_title_left);
        settle();
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(a.getString(R.string.title_small_change), text(root(a), R.id.rp_title_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rp_title_right_text).getVisibility());
        assertFalse(a.isFinishing());
        click(a, root(a), R.id.rp_title_left);
        assertTrue(a.isFinishing());
    }
}
