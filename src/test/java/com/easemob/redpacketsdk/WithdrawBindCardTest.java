/*
 * Robolectric tests for withdrawing change and for the bank card binding screen, both run against
 * RPAccount's static fields. Withdraw tests open RPChangeActivity and move down its fragment
 * stack: the amount page, card completion when the card lacks details, and the password dialog.
 * They then check the new balance and each back step. Binding tests open RPBankCardActivity with a
 * bind_from_tag from 1 to 4, which picks its title, its give-up hint and what its last step does.
 * Field a holds the activity the view helpers read from, so each test reassigns it when it opens a
 * screen.
 */
package com.easemob.redpacketsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.*;
import com.easemob.redpacketui.utils.ClickUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import galrovex.jiushiqing.AppTest;

public class WithdrawBindCardTest extends AppTest {
    /**
     * The card number used for every card here; its last four digits give the "尾号1234" text.
     */
    static final String CARD = "6225880000001234";
    /**
     * The activity under test; v, t, s, title, type and click all resolve views and strings
     * against it.
     */
    Activity a;

    @Before
    public void reset() {
        RPAccount.paid = false;
        RPAccount.balance = 0;
        RPAccount.card = null;
        RPAccount.cardBankNo = null;
        RPAccount.cardDetails = null;
        // Pins ClickUtils' static last-click time by reflection, so each test starts from the same
        // click state whatever ran before.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", Long.MAX_VALUE);
    }

    View v(int id) { return a.findViewById(id); }
    String t(int id) { return ((TextView) v(id)).getText().toString(); }
    String s(int id) { return a.getString(id); }
    String title() { return t(R.id.rp_title_text); }
    String toast() { return ShadowToast.getTextOfLatestToast(); }
    void type(int id, String s) { ((EditText) v(id)).setText(s); }
    /**
     * A password grid keeps its input as its first child EditText; setting six digits there
     * completes one entry.
     */
    void pin(View grid, String s) { ((EditText) ((ViewGroup) grid).getChildAt(0)).setText(s); }
    /**
     * Advances the main looper's clock, so delayed posts such as the resend countdown actually
     * run.
     */
    void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
    /**
     * Idles 600 ms before tapping, so taps are spaced like deliberate ones; a tap that follows
     * another too quickly can be dropped.
     */
    void click(int id) { idle(600); v(id).performClick(); }
    /**
     * Waits until the newest showing dialog contains the wanted view, since an earlier dialog may
     * still be the latest one for a moment.
     */
    Dialog dialog(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
    /**
     * Sets up a paid account with 100 in change and a bound card. With complete true it also sets
     * cardDetails, which lets the withdraw flow skip card completion. It then opens the change
     * screen, waits for the loaded balance and moves to the withdraw page.
     */
    void withCard(boolean complete) throws Exception {
        RPAccount.paid = true;
        RPAccount.balance = 100;
        BankInfo b = new BankInfo();
        b.bankName = "招商银行";
        b.cardNo = CARD;
        RPAccount.bindCard(b, "CMB");
        if (complete) RPAccount.cardDetails = new com.easemob.redpacketsdk.bean.WithdrawInfo();
        a = Robolectric.buildActivity(RPChangeActivity.class, new Intent().putExtra("user_name", "13800000000")).setup().get();
        waitFor(() -> "￥100.00".equals(t(R.id.tv_change_balance)));
        click(R.id.btn_change_withdraw);
        waitFor(() -> v(R.id.et_withdraw_amount) != null);
    }
    void bank(int tag) {
        // Opens the binding screen in the given mode, with a charge amount that only tag 1 uses
        // for payment.
        a = Robolectric.buildActivity(RPBankCardActivity.class, new Intent().putExtra("bind_from_tag", tag).putExtra("extra_charge_amount", "10.00")).setup().get();
    }
    /**
     * Fills the four form fields in screen order; their watchers run on each setText.
     */
    void fill(String card, String name, String id, String phone) {
        type(R.id.ed_bankcard_number, card);
        type(R.id.ed_real_name, name);
        type(R.id.ed_id_card_number, id);
        type(R.id.ed_phone_number, phone);
    }
    /**
     * Valid details enable the next button, and tapping it moves to the SMS captcha step.
     */
    void toCaptcha() throws Exception {
        fill(CARD, "张三", "11010119900101123X", "13812345678");
        waitFor(() -> v(R.id.bind_bankcard_next_step).isEnabled());
        click(R.id.bind_bankcard_next_step);
        waitFor(() -> v(R.id.ed_input_captcha) != null);
    }
    /**
     * Opens the field's list dialog, then clicks row pos of its list and settles, so the choice
     * reaches the field.
     */
    void pick(int id, int pos) throws Exception {
        click(id);
        ListView l = (ListView) dialog(R.id.rp_bank_list).findViewById(R.id.rp_bank_list);
        l.performItemClick(null, pos, pos);
        settle();
    }

    // Withdraw with no card: the hint's confirm opens the bind screen with tag 2.
    @Test
    public void withdrawWithoutCardAsksToBind() throws Exception {
        // No user or card is set, so the balance loads as ￥0.00 and withdraw has no card to use.
        a = Robolectric.buildActivity(RPChangeActivity.class, new Intent()).setup().get();
        waitFor(() -> "￥0.00".equals(t(R.id.tv_change_balance)));
        click(R.id.btn_change_withdraw);
        Dialog d = dialog(R.id.tv_hint_msg);
        assertEquals(s(R.string.withdraw_not_psd_msg), ((TextView) d.findViewById(R.id.tv_hint_msg)).getText().toString());
        d.findViewById(R.id.btn_hint_ok).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RPBankCardActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("bind_from_tag", 0));
    }

    // Withdraw with an incomplete card: complete it (a new province asks for the city again), then the password is refused unpaid and succeeds paid.
    @Test
    public void withdrawCompletesCardThenPassword() throws Exception {
        withCard(false);
        assertEquals("招商银行（尾号1234）", t(R.id.tv_withdraw_bankcard_name));
        assertEquals("零钱余额￥100.00", t(R.id.tv_withdraw_change_balance));
        // The amount field keeps at most two decimals, so "12.345" is cut to "12.34".
        type(R.id.et_withdraw_amount, "12.345");
        assertEquals("12.34", t(R.id.et_withdraw_amount));
        // The card has no cardDetails, so confirming opens the completion page instead of the
        // password dialog.
        click(R.id.btn_change_withdraw_confrim);
        waitFor(() -> v(R.id.tv_province_name) != null);
        assertEquals(s(R.string.complete_card_information), title());
        pick(R.id.tv_province_name, 1);
        pick(R.id.tv_city_name, 0);
        pick(R.id.tv_open_bank_name, 0);
        // Choosing a province again clears the city already picked; the cancelled city dialog
        // below leaves it empty, so completing is refused with the choose_city_plz toast.
        pick(R.id.tv_province_name, 0);
        click(R.id.tv_city_name);
        dialog(R.id.rp_bank_list).cancel();
        click(R.id.btn_complete_ok);
        assertEquals(s(R.string.choose_city_plz), toast());
        pick(R.id.tv_city_name, 0);
        pick(R.id.tv_open_bank_name, 1);
        assertEquals("北京市|北京市|北京海淀支行", t(R.id.tv_province_name) + "|" + t(R.id.tv_city_name) + "|" + t(R.id.tv_open_bank_name));
        click(R.id.btn_complete_ok);
        Dialog d = dialog(R.id.et_pay_pwd);
        // Completion stores the chosen branch's name and code in RPAccount.cardDetails before the
        // password dialog opens.
        assertEquals("招商银行北京海淀支行 110002", RPAccount.cardDetails.branchName + " " + RPAccount.cardDetails.branchCode);
        assertEquals(s(R.string.title_change_withdraw), title());
        assertEquals("￥12.34", ((TextView) d.findViewById(R.id.tv_pay_money_amount)).getText().toString());
        // Unpaid, the password is refused with UNPAID_MSG and the dialog stays open for a retry.
        RPAccount.paid = false;
        pin(d.findViewById(R.id.et_pay_pwd), "123456");
        waitFor(() -> RPAccount.UNPAID_MSG.equals(toast()));
        assertTrue(d.isShowing());
        RPAccount.paid = true;
        // Clearing first makes the next six digits a new complete entry rather than an edit of the
        // old one.
        pin(d.findViewById(R.id.et_pay_pwd), "");
        pin(d.findViewById(R.id.et_pay_pwd), "123456");
        // The balance falls by the amount: 100 − 12.34 = 87.66, and the view returns to the
        // balance page.
        waitFor(() -> "￥87.66".equals(t(R.id.tv_change_balance)));
        assertEquals(s(R.string.msg_withdraw_success), toast());
        assertEquals(s(R.string.title_small_change), title());
    }

    // Amount checks in order (a lone point is cleared), 全部, and back through the fragment stack.
    @Test
    public void withdrawAmountRulesAndBack() throws Exception {
        withCard(false);
        // The checks run in this order: empty, a lone point (cleared, so it reads as empty), zero,
        // over the 5000 limit, over the 100 balance. For example, 6000 fails the limit before the
        // balance check is reached.
        String[][] cases = {{"", "withdraw_money_not_null"}, {".", "withdraw_money_not_null"}, {"0.00", "withdraw_money_not_zero"},
                {"6000", "withdraw_money_not_max_five_thousand"}, {"100.01", "withdraw_money_not_max_change"}};
        for (String[] c : cases) {
            type(R.id.et_withdraw_amount, c[0]);
            click(R.id.btn_change_withdraw_confrim);
            assertEquals(s(a.getResources().getIdentifier(c[1], "string", a.getPackageName())), toast());
        }
        // 全部 fills in the whole balance, formatted to two decimals.
        click(R.id.tv_withdraw_all);
        assertEquals("100.00", t(R.id.et_withdraw_amount));
        click(R.id.btn_change_withdraw_confrim);
        waitFor(() -> v(R.id.tv_province_name) != null);
        // Asking for a city before any province is refused with a toast.
        click(R.id.tv_city_name);
        assertEquals(s(R.string.choose_province_plz), toast());
        // Each back press pops one fragment: completion, then the withdraw page. The third, with
        // the stack empty, finishes the activity.
        a.onBackPressed();
        settle();
        assertEquals(s(R.string.title_change_withdraw), title());
        assertNull(v(R.id.tv_province_name));
        a.onBackPressed();
        settle();
        assertEquals(s(R.string.title_small_change), title());
        assertNull(v(R.id.et_withdraw_amount));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // A complete card goes straight to the password dialog.
    @Test
    public void withdrawCompleteCardSkipsCompletion() throws Exception {
        withCard(true);
        type(R.id.et_withdraw_amount, "5");
        click(R.id.btn_change_withdraw_confrim);
        pin(dialog(R.id.et_pay_pwd).findViewById(R.id.et_pay_pwd), "123456");
        // With complete details the password goes straight through: 100 − 5 = 95.00.
        waitFor(() -> "￥95.00".equals(t(R.id.tv_change_balance)));
    }

    // Bind a card (tag 2): bank from the bin, SMS code, password twice, card bound.
    @Test
    public void bindCardThroughCaptchaAndPassword() throws Exception {
        bank(2);
        assertEquals(s(R.string.title_add_bankcard), title());
        toCaptcha();
        // The bank name is looked up from the card number's leading digits.
        assertEquals("招商银行", t(R.id.tv_bank_name));
        assertEquals(s(R.string.input_sms_captcha), title());
        // The SMS target phone is shown masked as 138****5678.
        assertEquals("验证码已发送至手机138****5678", t(R.id.tv_captcha_name));
        type(R.id.ed_input_captcha, "123456");
        click(R.id.btn_captcha_confirm);
        waitFor(() -> v(R.id.set_pwd_input) != null);
        assertEquals(s(R.string.title_set_pay_pwd), title());
        // The first entry only moves the prompt to "again". A matching second entry finishes with
        // RESULT_OK and binds the card under the bank code stored in cardBankNo.
        pin(v(R.id.set_pwd_input), "246810");
        assertEquals(s(R.string.rp_set_pwd_again), t(R.id.tv_set_pwd_prompt));
        pin(v(R.id.set_pwd_input), "246810");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("招商银行 CMB", RPAccount.getCard().bankName + " " + RPAccount.cardBankNo);
    }

    // Tag 1 applies the payment: refused unpaid, returns the card when paid.
    @Test
    public void tag1AppliesPayment() throws Exception {
        bank(1);
        // In tag 1 the next button reads OK, because this mode ends by applying the payment
        // instead of asking for an SMS code.
        assertEquals(s(R.string.btn_ok), t(R.id.bind_bankcard_next_step));
        fill(CARD, "张三", "11010119900101123X", "13812345678");
        waitFor(() -> v(R.id.bind_bankcard_next_step).isEnabled());
        click(R.id.bind_bankcard_next_step);
        waitFor(() -> RPAccount.UNPAID_MSG.equals(toast()));
        assertFalse(a.isFinishing());
        RPAccount.paid = true;
        click(R.id.bind_bankcard_next_step);
        waitFor(() -> a.isFinishing());
        // The card handed back to the paying screen carries the bill reference of the applied
        // payment.
        assertNotNull(((BankInfo) shadowOf(a).getResultIntent().getParcelableExtra("extra_bank_info")).billRef);
    }

    // Titles and give-up hints per tag; confirming the hint leaves.
    @Test
    public void titlesAndGiveUpHints() throws Exception {
        // Rows are indexed by tag − 1: tags 1 and 2 share the add-card title and hint, tag 3 sets
        // a password, and tag 4 recovers one.
        int[][] tags = {{R.string.title_add_bankcard, R.string.give_up_add_bankcard}, {R.string.title_add_bankcard, R.string.give_up_add_bankcard},
                {R.string.title_set_pay_pwd, R.string.give_up_set_pay_pwd}, {R.string.title_forget_pay_pwd, R.string.give_up_recover_pwd}};
        for (int tag = 1; tag <= 4; tag++) {
            bank(tag);
            assertEquals(s(tags[tag - 1][0]), title());
            click(R.id.rp_title_left);
            Dialog d = dialog(R.id.tv_hint_msg);
            assertEquals(s(tags[tag - 1][1]), ((TextView) d.findViewById(R.id.tv_hint_msg)).getText().toString());
            d.findViewById(R.id.btn_hint_ok).performClick();
            assertTrue(a.isFinishing());
        }
    }

    // The agreement links open web pages 1009 (amount) and 1008 (user).
    @Test
    public void agreementLinks() throws Exception {
        bank(1);
        int[] ids = {R.id.tv_amount_agreement, R.id.tv_user_agreement};
        // 1009 − i sends the amount agreement to page 1009 and the user agreement to 1008.
        for (int i = 0; i < 2; i++) {
            Spanned sp = (Spanned) ((TextView) v(ids[i])).getText();
            sp.getSpans(0, sp.length(), ClickableSpan.class)[0].onClick(v(ids[i]));
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(RPWebViewActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(1009 - i, in.getIntExtra("webview_from", 0));
        }
    }

    // Watchers format and gate next; next reports the first invalid field.
    @Test
    public void watchersAndNextValidation() throws Exception {
        bank(2);
        // A 15-digit ID number is accepted.
        fill("6225880000001234", "张三", "110101900101123", "13812345678");
        waitFor(() -> v(R.id.bind_bankcard_next_step).isEnabled());
        // The watchers group the card number in fours and the phone as 3-4-4.
        assertEquals("6225 8800 0000 1234|138 1234 5678", t(R.id.ed_bankcard_number) + "|" + t(R.id.ed_phone_number));
        assertEquals(View.VISIBLE, v(R.id.layout_additional_msg).getVisibility());
        type(R.id.ed_real_name, "");
        assertFalse(v(R.id.bind_bankcard_next_step).isEnabled());
        type(R.id.ed_real_name, "张三");
        // A 13-digit ID keeps next disabled, as does the 10-digit phone below.
        type(R.id.ed_id_card_number, "1101019001011");
        assertFalse(v(R.id.bind_bankcard_next_step).isEnabled());
        type(R.id.ed_id_card_number, "110101900101123");
        type(R.id.ed_phone_number, "1381234567");
        assertFalse(v(R.id.bind_bankcard_next_step).isEnabled());
        // An 11-digit phone passes the watcher even though it starts with 2; it is only rejected
        // when next is tapped, by the last row of the cases below.
        type(R.id.ed_phone_number, "23812345678");
        type(R.id.ed_bankcard_number, "6217000000000000");
        waitFor(() -> "中国建设银行".equals(t(R.id.tv_bank_name)));
        assertFalse(v(R.id.bind_bankcard_next_step).isEnabled());
        // An unrecognised number prefix toasts that the card is unsupported and hides the extra
        // fields.
        type(R.id.ed_bankcard_number, "99999900000000-0");
        waitFor(() -> "暂不支持该银行卡，请核对卡号".equals(toast()));
        assertEquals(View.GONE, v(R.id.layout_additional_msg).getVisibility());
        // Each row fixes the field that failed in the previous row, so the reported error moves
        // along card number, ID number and phone in that order.
        String[][] cases = {{"99999900000000-0", "110101900101123", "error_is_bankcard_number"},
                {CARD, "12345678901234567Y", "error_is_id_card_number"}, {CARD, "110101900101123", "error_is_phone_number"}};
        for (String[] c : cases) {
            type(R.id.ed_bankcard_number, c[0]);
            type(R.id.ed_id_card_number, c[1]);
            waitFor(() -> v(R.id.bind_bankcard_next_step).isEnabled());
            click(R.id.bind_bankcard_next_step);
            assertEquals(s(a.getResources().getIdentifier(c[2], "string", a.getPackageName())), toast());
        }
    }

    // SMS step: watcher, countdown and resend, wrong code, back pops; password step: stepBack, mismatch, give-up hint.
    @Test
    public void captchaAndPasswordSteps() throws Exception {
        // Tag 3 still starts with the card form; back from the captcha step returns to it under
        // the set-password title.
        bank(3);
        toCaptcha();
        a.onBackPressed();
        settle();
        assertNull(v(R.id.ed_input_captcha));
        assertEquals(s(R.string.title_set_pay_pwd), title());
        click(R.id.bind_bankcard_next_step);
        waitFor(() -> v(R.id.ed_input_captcha) != null);
        // Confirm stays disabled until a code is typed; any two characters enable it.
        assertFalse(v(R.id.btn_captcha_confirm).isEnabled());
        type(R.id.ed_input_captcha, "12");
        assertTrue(v(R.id.btn_captcha_confirm).isEnabled());
        // The countdown text appears once the resend timer has ticked.
        idle(1500);
        assertTrue(t(R.id.tv_resend_captcha).matches("\\d+秒后重发"));
        // After 61 s the countdown has ended and the resend button text returns.
        idle(61000);
        assertEquals(s(R.string.btn_str_resend), t(R.id.tv_resend_captcha));
        click(R.id.tv_resend_captcha);
        // Resending toasts that the code was sent and restarts the countdown.
        waitFor(() -> s(R.string.msg_captcha_has_sent).equals(toast()));
        idle(1500);
        assertTrue(t(R.id.tv_resend_captcha).matches("\\d+秒后重发"));
        // The code "12" is still in the field and is refused as wrong.
        click(R.id.btn_captcha_confirm);
        waitFor(() -> "验证码错误，请重新输入".equals(toast()));
        type(R.id.ed_input_captcha, "");
        assertFalse(v(R.id.btn_captcha_confirm).isEnabled());
        type(R.id.ed_input_captcha, "654321");
        click(R.id.btn_captcha_confirm);
        waitFor(() -> v(R.id.set_pwd_input) != null);
        pin(v(R.id.set_pwd_input), "111111");
        // Back after the first entry returns to the first-entry prompt instead of leaving the
        // step.
        a.onBackPressed();
        assertEquals(s(R.string.rp_set_pwd_first), t(R.id.tv_set_pwd_prompt));
        pin(v(R.id.set_pwd_input), "111111");
        // A different second entry is a mismatch: a toast, and the prompt returns to the first
        // entry.
        pin(v(R.id.set_pwd_input), "222222");
        assertEquals(s(R.string.rp_set_pwd_mismatch), toast());
        assertEquals(s(R.string.rp_set_pwd_first), t(R.id.tv_set_pwd_prompt));
        // Back at the first prompt asks to give up through the hint; the screen does not finish
        // until that is confirmed.
        a.onBackPressed();
        Dialog d = dialog(R.id.tv_hint_msg);
        assertEquals(s(R.string.give_up_set_pay_pwd), ((TextView) d.findViewById(R.id.tv_hint_msg)).getText().toString());
        assertFalse(a.isFinishing());
    }
}
