/*
 * Drives the group red-packet screen under Robolectric. group() builds RPGroupPacketActivity with
 * an eight-member RedPacketInfo and can type a count and an amount; the tests then read texts,
 * tips, colours and clickability through small static helpers. The helpers v, t, type, click and
 * dlg accept either an activity or a view as the root, and PacketDetailTest reuses them through a
 * static import. group() zeroes the static lastClickTime in ClickUtils, and click() advances the
 * main-looper clock 600 ms before each click, so every click starts with a gap since the one
 * before.
 */
package com.easemob.redpacketui.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPGroupPacketActivity;
import com.easemob.redpacketui.utils.ClickUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import galrovex.jiushiqing.AppTest;

public class GroupPacketTest extends AppTest {

    /**
     * A null count or amount leaves that field untouched, so group(null, null) opens the screen
     * with empty input. The eight members are what the group-size label check in the send test
     * expects.
     */
    public static FragmentActivity group(String count, String amount) {
        // lastClickTime is static, so without this reset a value left by an earlier test would
        // carry into this activity.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        var i = new RedPacketInfo();
        i.groupMemberCount = 8;
        i.fromNickName = "张三";
        var a = Robolectric.buildActivity(RPGroupPacketActivity.class, new Intent().putExtra("money_info", i)).setup().get();
        if (count != null) type(a, R.id.et_money_count, count);
        if (amount != null) type(a, R.id.et_money_amount, amount);
        return a;
    }

    /**
     * Some ids point at a container whose first child is the EditText, others at the EditText
     * itself; the instanceof check handles both. setText runs the screen's text watchers, so tips
     * and button state update as if the user had typed.
     */
    public static void type(Object o, int id, String s) {
        View v = v(o, id);
        ((EditText) (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v)).setText(s);
    }

    /**
     * Resolves the id from an activity or from a view, so the same helpers work on the dialog
     * views returned by dlg; any other root type throws ClassCastException.
     */
    public static View v(Object o, int id) {
        return o instanceof FragmentActivity ? ((FragmentActivity) o).findViewById(id) : ((View) o).findViewById(id);
    }

    /**
     * Throws ClassCastException if the view is not a TextView; an EditText qualifies because it
     * extends TextView.
     */
    public static String t(Object o, int id) {
        return ((TextView) v(o, id)).getText().toString();
    }

    /**
     * Reads the text from the application's resources, so the expectations follow the resource
     * text.
     */
    public static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Idling the looper 600 ms first runs pending posts and spaces this click from any earlier
     * one. The assertion makes the test fail on a disabled button instead of clicking it with no
     * effect.
     */
    public static void click(Object o, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v(o, id).isClickable());
        v(o, id).performClick();
    }

    /**
     * Waits until the fragment tagged tag has a view that is not old. Passing a previous dialog's
     * view therefore waits for a new instance, while null accepts the first view shown. The lookup
     * is repeated after the wait because the lambda cannot hand its result back.
     */
    public static View dlg(FragmentActivity a, String tag, View old) throws Exception {
        waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && f.getView() != old;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Returns null when the tip view is absent or not VISIBLE, so assertNull(tip(a)) means no tip
     * is shown, whatever text the view still holds.
     */
    static String tip(FragmentActivity a) {
        View v = a.findViewById(R.id.rp_tip_view);
        return v == null || v.getVisibility() != View.VISIBLE ? null : ((TextView) v).getText().toString();
    }

    // Good input, send: the unpaid stand-in refuses the pay info and PayTipsDialog tells why.
    @Test
    public void unpaidSendEndsInErrorTip() throws Exception {
        // Two packets totalling 10 is valid input, so send is enabled and the pay flow starts.
        var a = group("2", "10");
        assertEquals("本群共8人", t(a, R.id.tv_group_count));
        click(a, R.id.btn_group_put_money);
        // dlg blocks until the answer produced off the main thread has shown the dialog; only then
        // is its message read.
        assertEquals(RPAccount.UNPAID_MSG, t(dlg(a, "PayTipsDialog", null), R.id.tv_msg));
        // After the error the loading view is gone and the activity stays open.
        assertNull(a.findViewById(R.id.rp_loading_view));
        assertFalse(a.isFinishing());
    }

    /**
     * Types both fields, then checks that the given tip shows, that the field with id red turns
     * the light red colour and that send is disabled.
     */
    void bad(FragmentActivity a, String count, String amount, String tip, int red) {
        type(a, R.id.et_money_count, count);
        type(a, R.id.et_money_amount, amount);
        assertEquals(tip, tip(a));
        assertEquals(a.getResources().getColor(R.color.money_red_light), ((TextView) v(a, red)).getCurrentTextColor());
        assertFalse(v(a, R.id.btn_group_put_money).isClickable());
    }

    // Each wrong count or amount is marked red with its tip and send stays off; good input turns it on.
    @Test
    public void wrongInputMarkedAndSendOnlyOnGoodInput() {
        // With empty input send starts disabled.
        var a = group(null, null);
        assertFalse(v(a, R.id.btn_group_put_money).isClickable());
        // The cases in order: a count of zero, a count over the limit (101), an amount of zero,
        // 0.05 spread over 10 packets (too small per packet), and 201 on a single packet, past the
        // 200.00 per-packet cap.
        bad(a, "0", "10", s(R.string.tip_money_count_zero), R.id.et_money_count);
        bad(a, "101", "10", s(R.string.tip_money_count_limit), R.id.et_money_count);
        bad(a, "2", "0", s(R.string.input_money_amount), R.id.et_money_amount);
        bad(a, "10", "0.05", s(R.string.input_money_limited_minimum), R.id.et_money_amount);
        bad(a, "1", "201", "单个红包金额不可超过200.00元", R.id.et_money_amount);
        // Changing the count to 2 makes the remaining 201 total valid: 201 / 2 = 100.50 per packet
        // is under the cap, so the tip clears and send enables.
        type(a, R.id.et_money_count, "2");
        assertNull(tip(a));
        assertTrue(v(a, R.id.btn_group_put_money).isClickable());
        // The total label shows the typed amount with two decimals and a ￥ sign.
        assertEquals("￥201.00", t(a, R.id.tv_money));
        // An empty amount disables send again.
        type(a, R.id.et_money_amount, "");
        assertFalse(v(a, R.id.btn_group_put_money).isClickable());
        // The amount field filters its input. A third decimal is cut (1.234 becomes 1.23), while a
        // leading dot or a leading zero before a digit is refused, which leaves the field empty.
        type(a, R.id.et_money_amount, "1.234");
        assertEquals("1.23", t(a, R.id.et_money_amount));
        type(a, R.id.et_money_amount, ".5");
        assertEquals("", t(a, R.id.et_money_amount));
        type(a, R.id.et_money_amount, "05");
        assertEquals("", t(a, R.id.et_money_amount));
    }

    // The type switch turns the total into each packet's amount and back; average mode limits each packet, also on a send before the switch ends.
    @Test
    public void typeSwitchConvertsTotalAndPerPacket() throws Exception {
        // Four packets totalling 10. Switching to average mode shows 10 / 4 = 2.50 per packet, the
        // per-packet label and no random icon, and the total label stays ￥10.00.
        var a = group("4", "10");
        a.findViewById(R.id.tv_change_type).performClick();
        // settle runs the main looper, so whatever the switch posts is handled before the fields
        // are read.
        settle();
        assertEquals("2.50", t(a, R.id.et_money_amount));
        assertEquals(s(R.string.group_money_every), t(a, R.id.tv_total_money));
        assertEquals(View.GONE, v(a, R.id.iv_random_icon).getVisibility());
        assertEquals("￥10.00", t(a, R.id.tv_money));
        // In average mode the typed value is per packet. 201 breaks the 200.00 cap, and the total
        // becomes 4 × 201 = 804.00.
        type(a, R.id.et_money_amount, "201");
        assertEquals("单个红包金额不可超过200.00元", tip(a));
        assertEquals("￥804.00", t(a, R.id.tv_money));
        type(a, R.id.et_money_amount, "2.50");
        // Switching back multiplies the per-packet value: 2.50 × 4 = 10.00 becomes the total, and
        // the random icon shows again.
        a.findViewById(R.id.tv_change_type).performClick();
        settle();
        assertEquals("10.00", t(a, R.id.et_money_amount));
        assertEquals(s(R.string.group_money_total), t(a, R.id.tv_total_money));
        assertEquals(View.VISIBLE, v(a, R.id.iv_random_icon).getVisibility());
        // A total of 600 over four random packets averages 150, under the cap, so send enables.
        type(a, R.id.et_money_amount, "600");
        assertTrue(v(a, R.id.btn_group_put_money).isClickable());
        // Switching without settle and sending at once still runs the per-packet check: 600 per
        // packet breaks the cap, so the tip shows.
        a.findViewById(R.id.tv_change_type).performClick();
        a.findViewById(R.id.btn_group_put_money).performClick();
        assertEquals("单个红包金额不可超过200.00元", tip(a));
    }

    // The greeting button cycles through the greetings and wraps around.
    @Test
    public void greetingButtonCycles() {
        var a = group(null, null);
        // The hint shows the first greeting, and each click fills in the next one. The loop runs
        // one step past the array length, so the last click wraps back to index 0.
        String[] g = a.getResources().getStringArray(R.array.rp_greetings);
        assertEquals(g[0], ((EditText) v(a, R.id.et_greetings)).getHint().toString());
        for (int i = 0; i <= g.length; i++) {
            a.findViewById(R.id.btn_layout).performClick();
            assertEquals(g[i % g.length], t(a, R.id.et_greetings));
        }
    }

    // Without a network the tip says so when the screen opens.
    @Test
    public void noNetworkTip() {
        // Clearing the shadow ConnectivityManager's active network before the screen is built
        // makes it see no connection when it opens.
        var cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(s(R.string.no_network_conected), tip(group(null, null)));
    }
}
