/*
 * Opens RPPacketDetailActivity with a RedPacketInfo built by open(), in which only the direction,
 * status and money type change between cases. It checks the texts, which rows are visible, the
 * avatar loading and the jump to RPRecordActivity. The view helpers come from GroupPacketTest
 * through a static import, and AppTest's waitFor covers the avatars, which arrive later.
 */
package com.easemob.redpacketui.ui.dialog;

import static com.easemob.redpacketui.ui.dialog.GroupPacketTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPPacketDetailActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import galrovex.jiushiqing.AppTest;

public class PacketDetailTest extends AppTest {
    /**
     * Both avatars use this address, and the records intent must carry it on unchanged.
     */
    static final String IMG = "http://www.pharmacy-app.example/img/a.png";

    /**
     * In these tests direct is "SEND" or "RECEIVE", and for a sent packet status 0, 1 and 2 give
     * waiting, taken and expired-returned. The money type is "rand" or "avg". Every other field is
     * fixed, so the expected texts stay constant.
     */
    FragmentActivity open(String direct, int status, String type) {
        var p = new RedPacketInfo();
        p.moneyMsgDirect = direct;
        p.status = status;
        p.groupMoneyType = type;
        p.moneyAmount = "10.00";
        p.myAmount = "2.50";
        p.fromNickName = "张三";
        p.toNickName = "李四";
        p.moneyGreeting = "恭喜发财";
        p.date = "2016-05-01 12:30:00";
        p.fromAvatarUrl = p.toAvatarUrl = IMG;
        return Robolectric.buildActivity(RPPacketDetailActivity.class, new Intent().putExtra("money_info", p)).setup().get();
    }

    /**
     * An avatar counts as loaded only once the ImageView holds a 64×64 bitmap; any other drawable
     * or size fails the check.
     */
    static boolean round(FragmentActivity a, int id) {
        var d = ((ImageView) a.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64 && ((BitmapDrawable) d).getBitmap().getHeight() == 64;
    }

    // A sent packet: sender, greeting and status; only a taken one shows the receiver row; round avatars load.
    @Test
    public void sentPacket() throws Exception {
        var a = open("SEND", 1, "rand");
        assertEquals("张三的红包", t(a, R.id.tv_money_sender));
        assertEquals("恭喜发财", t(a, R.id.tv_greeting));
        assertEquals("红包金额10.00元，已被领取", t(a, R.id.tv_money_status));
        assertEquals(View.VISIBLE, v(a, R.id.layout_item).getVisibility());
        assertEquals("李四", t(a, R.id.tv_money_to_user));
        // The time shows as month-day hour:minute, without the year and seconds.
        assertEquals("05-01 12:30", t(a, R.id.tv_time));
        assertEquals("10.00元", t(a, R.id.tv_item_money_amount));
        assertEquals(View.GONE, v(a, R.id.tv_money_amount).getVisibility());
        assertEquals(View.GONE, v(a, R.id.tv_check_records).getVisibility());
        // The two avatars load asynchronously, so the test polls until both hold their bitmaps.
        waitFor(() -> round(a, R.id.iv_avatar) && round(a, R.id.iv_item_avatar_icon));
        // The same sent packet with status 0 and then status 2 changes only the status text and
        // hides the receiver row.
        var b = open("SEND", 0, "rand");
        assertEquals("红包金额10.00元，等待对方领取", t(b, R.id.tv_money_status));
        assertEquals(View.GONE, v(b, R.id.layout_item).getVisibility());
        b = open("SEND", 2, "rand");
        assertEquals("红包金额10.00元，已过期退回", t(b, R.id.tv_money_status));
        assertEquals(View.GONE, v(b, R.id.layout_item).getVisibility());
    }

    // A received packet shows its amount (the own share of an avg one) and links to the records.
    @Test
    public void receivedPacket() throws Exception {
        var a = open("RECEIVE", 0, "avg");
        // An avg packet that was received shows the reader's own share (myAmount 2.50) instead of
        // the total; the last line checks that a rand one shows the 10.00 total.
        assertEquals("2.50元", t(a, R.id.tv_money_amount));
        assertEquals(View.GONE, v(a, R.id.status_layout).getVisibility());
        assertEquals(View.VISIBLE, v(a, R.id.tv_money_use).getVisibility());
        a.findViewById(R.id.tv_check_records).performClick();
        // The records screen gets the receiver's name and avatar address as extras.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RPRecordActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("李四", i.getStringExtra("user_name"));
        assertEquals(IMG, i.getStringExtra("user_to_avatar"));
        assertEquals("10.00元", t(open("RECEIVE", 0, "rand"), R.id.tv_money_amount));
    }
}
