/*
 * Robolectric tests that drive the group packet sending screen with RPAccount set to paid. They
 * cover paying from change, paying with a bound card by SMS code, switching the pay mode, adding a
 * card, and a device SMS check. The helpers group, dlg, type, t, s, click, settle and waitFor come
 * from GroupPacketTest's static members or from AppTest. send() taps the put-money button;
 * finished() waits for the host activity to close and checks its result intent. RPAccount is
 * static and shared, so unpaid() brackets every test to reset it.
 */
package com.easemob.redpacketsdk;

import static com.easemob.redpacketui.ui.dialog.GroupPacketTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.dialog.EaseConstant;
import com.easemob.redpacketui.ui.dialog.PayPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import galrovex.jiushiqing.AppTest;

/** Sends a group packet with the billing stand-in switched to paid (test code only). */
public class PaidSendTest extends AppTest {
    /**
     * PPD is the fragment tag of the password dialog. SMS is the title that dialog shows when it
     * wants the card's SMS code, with the phone from card() masked.
     */
    static final String PPD = "PayPasswordDialog", SMS = "请输入手机138****1234收到的验证码";

    @Before
    @After
    public void unpaid() {
        account(false, 0, null);
        EaseConstant.payType = 0;
    }

    /**
     * Writes every RPAccount field these tests read. cardBankNo and cardDetails are always
     * cleared, so a card passed here has no bank code and no completed branch details.
     */
    static void account(boolean paid, double balance, BankInfo card) {
        RPAccount.paid = paid;
        RPAccount.balance = balance;
        RPAccount.card = card;
        RPAccount.cardBankNo = null;
        RPAccount.cardDetails = null;
    }

    /**
     * The suffix matches the card number's last four digits, and the phone ends in the same four
     * digits. That is why the pay-type text reads "尾号1234" and the SMS title masks the phone as
     * 138****1234.
     */
    static BankInfo card() {
        var c = new BankInfo();
        c.bankName = "工商银行";
        c.cardSuffix = "1234";
        c.cardNo = "6222020000001234";
        c.phoneNo = "13800001234";
        return c;
    }

    /**
     * Returns the same activity so a test can chain send(group(...)) in one expression.
     */
    static FragmentActivity send(FragmentActivity a) {
        click(a, R.id.btn_group_put_money);
        return a;
    }

    /**
     * Blocks until the host is finishing, then checks RESULT_OK. It also checks that the returned
     * packet ID starts with the given prefix ("rp" after change or device checks, "pay" after card
     * payments here) and that the greeting is the first rp_greetings entry.
     */
    static Intent finished(FragmentActivity a, String id) throws Exception {
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertTrue(r.getStringExtra("ID").startsWith(id));
        assertEquals(a.getResources().getStringArray(R.array.rp_greetings)[0], r.getStringExtra("money_greeting"));
        return r;
    }

    // Paid from the change: the password sends the packet (avg: each amount x count) and the host ends RESULT_OK.
    @Test
    public void changePaysAndHostFinishes() throws Exception {
        // 100 in change and no card, so the password dialog opens in change mode.
        account(true, 100, null);
        var a = group(null, null);
        // Toggling the type makes the amount field a per-packet amount: 4 packets × 2.50 gives the
        // ￥10.00 total asserted below.
        a.findViewById(R.id.tv_change_type).performClick();
        settle();
        type(a, R.id.et_money_count, "4");
        type(a, R.id.et_money_amount, "2.50");
        View d = dlg(send(a), PPD, null);
        assertEquals("￥10.00", t(d, R.id.tv_pay_money_amount));
        // The change balance is printed straight from the double, hence "100.0" rather than
        // "100.00".
        assertEquals("零钱（￥100.0）", t(d, R.id.tv_pay_type_text));
        assertEquals(s(R.string.input_change_pwd), t(d, R.id.tv_pwd_type_title));
        type(d, R.id.et_pay_pwd, "123456");
        finished(a, "rp");
        // The change drops by the packet total: 100 − 10 = 90.
        assertEquals(90, RPAccount.balance, 0.001);
    }

    // Change too small, card bound: over the card's single limit a tip; else its SMS code pays and the host ends.
    @Test
    public void boundCardPaysBySmsCode() throws Exception {
        // Zero change forces payment by the bound card.
        account(true, 0, card());
        var a = send(group("20", "2001"));
        // Count 20 with a total of 2001 goes over the card's remaining single-payment limit of
        // 2000.00, so a PayTipsDialog replaces the password dialog.
        assertEquals("该银行卡单笔剩余额度为2000.00元，请更换支付方式", t(dlg(a, "PayTipsDialog", null), R.id.tv_msg));
        // A fresh host with a total of 10, under the limit, reaches the password dialog in card
        // (SMS code) mode.
        View d = dlg(send(a = group("2", "10")), PPD, null);
        assertEquals("工商银行（尾号1234）", t(d, R.id.tv_pay_type_text));
        assertEquals(SMS, t(d, R.id.tv_pwd_type_title));
        // The code must have been requested, confirmed by the str_send_sms_code toast, before the
        // typed code counts.
        waitFor(() -> s(R.string.str_send_sms_code).equals(ShadowToast.getTextOfLatestToast()));
        type(d, R.id.et_pay_pwd, "654321");
        finished(a, "pay");
    }

    // The pay row opens PayChooseDialog; the card or the change reopens the password dialog in that mode.
    @Test
    public void payChooseSwitchesMode() throws Exception {
        // With both enough change and a card, the dialog defaults to change.
        account(true, 100, card());
        var a = send(group("2", "10"));
        View d = dlg(a, PPD, null);
        assertEquals(s(R.string.input_change_pwd), t(d, R.id.tv_pwd_type_title));
        click(d, R.id.layout_pay);
        View c = dlg(a, "PayChooseDialog", null);
        assertEquals("零钱（￥100.0）", t(c, R.id.tv_pay_small_change));
        assertEquals("工商银行（尾号1234）", t(c, R.id.tv_pay_jd));
        // Picking the card row reopens the password dialog, now asking for the SMS code.
        click(c, R.id.layout_pay_jd);
        assertEquals(SMS, t(d = dlg(a, PPD, d), R.id.tv_pwd_type_title));
        click(d, R.id.layout_pay);
        click(c = dlg(a, "PayChooseDialog", c), R.id.layout_pay_change);
        assertEquals(s(R.string.input_change_pwd), t(dlg(a, PPD, d), R.id.tv_pwd_type_title));
    }

    // No card and too little change: AddBankCardDialog opens the card screen, and the new card is paid by SMS code.
    @Test
    public void noCardAddsBankCard() throws Exception {
        // No card and zero change leave nothing to pay with, so AddBankCardDialog opens instead of
        // the password dialog.
        account(true, 0, null);
        var a = send(group("2", "10"));
        View d = dlg(a, "AddBankCardDialog", null);
        assertEquals("￥10.00", t(d, R.id.tv_pay_money_amount));
        assertEquals("零钱（￥0.0），余额不足", t(d, R.id.tv_pay_change_balance));
        click(d, R.id.layout_pay_add_card);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RPBankCardActivity.class.getName(), i.getComponent().getClassName());
        // The card screen opens with tag 1 and the total as a two-decimal string, "10.00".
        assertEquals(1, i.getIntExtra("bind_from_tag", 0));
        assertEquals("10.00", i.getStringExtra("extra_charge_amount"));
        // Returning a card as the card screen's result puts the new card into use, and the
        // password dialog opens in SMS mode.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("extra_bank_info", card()));
        assertEquals(SMS, t(dlg(a, PPD, null), R.id.tv_pwd_type_title));
    }

    // A device check asked by the SDK: SmsCodeDialog shows the phone, and the verified code sends the packet.
    @Test
    public void deviceSmsCheckThenSends() throws Exception {
        account(true, 100, null);
        var a = send(group("2", "10"));
        dlg(a, PPD, null);
        ((PayPasswordDialog) a.getSupportFragmentManager().findFragmentByTag(PPD)).showDeviceSmsDialog("138****1234", "bill1");
        View s = dlg(a, "SmsDialog", null);
        assertEquals("短信验证码已发送至138****1234", t(s, R.id.tv_cell_no));
        type(s, R.id.et_sms_code, "123456");
        finished(a, "rp");
    }
}
