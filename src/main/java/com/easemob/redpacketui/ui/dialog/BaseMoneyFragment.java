package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PayInfoCallback;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.netstatus.NetworkStatusUtils;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;

/**
 * Base of the packet-sending screens: the tip under the host's title bar, the greetings, and the
 * pay steps once the pay info has come: the pay password dialog (change password or card SMS
 * code), the choice of how to pay, adding a card, or a tip for limits and errors.
 */
public abstract class BaseMoneyFragment extends BaseCaptchaFragment implements View.OnClickListener,
        PayInfoCallback, PayDialogCallback, AddBankCardCallback, PayChooseDialog.PayChooseCallback {

    RedPacketInfo moneyInfo;
    /** The host activity's title bar; the tip goes right under it. */
    View titleBar;
    TextView tipView;
    String[] greetings;
    int greetingIndex;
    /** The most one packet may hold. */
    double maxAmount = 200;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        greetings = getResources().getStringArray(R.array.rp_greetings);
        tipView = new TextView(context);
        tipView.setId(R.id.rp_tip_view);
        tipView.setBackgroundColor(getResources().getColor(R.color.money_red_light));
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, 12, 0, 12);
        tipView.setVisibility(View.GONE);
    }

    /**
     * The subclass handles its own buttons.
     */
    @Override
    public void onClick(View v) {
    }

    void showTip(View titleBar, TextView tipView, String msg) {
        if (tipView.getParent() == null && titleBar != null) {
            ViewGroup parent = (ViewGroup) titleBar.getParent();
            parent.addView(tipView, parent.indexOfChild(titleBar) + 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tipView.setText(msg);
        tipView.setVisibility(View.VISIBLE);
    }

    void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * Without a network the tip says so before the packet is filled in.
     */
    void updateSendState() {
        if (!NetworkStatusUtils.isNetworkAvailable(context)) {
            showTip(titleBar, tipView, getString(R.string.no_network_conected));
        }
    }

    /**
     * The pay info has been asked for: loading shows until it answers.
     */
    void submitPacket() {
        hideSoftKeyboard();
        showLoading();
    }

    @Override
    public void onPayInfoSuccess(PayInfo payInfo) {
        hideLoading();
        double amount = Double.parseDouble(moneyInfo.moneyAmount);
        if (payInfo.payType == 1 && amount > Double.parseDouble(payInfo.singleRemain)) {
            showDialog(PayTipsDialog.newInstance(2, payInfo));
        } else if (payInfo.payType == 1 && amount > Double.parseDouble(payInfo.jdRemain)) {
            showDialog(PayTipsDialog.newInstance(0, payInfo));
        } else if (payInfo.payType == 2) {
            // the change can't pay and no card is bound
            showDialog(AddBankCardDialog.newInstance(moneyInfo, payInfo, 1));
        } else {
            showPayPasswordDialog(moneyInfo, payInfo);
        }
    }

    @Override
    public void onPayInfoError(String code, String msg) {
        hideLoading();
        showDialog(PayTipsDialog.newInstance(7, msg));
    }

    @Override
    public void onChangePayType(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        showDialog(PayChooseDialog.newInstance(redPacketInfo, payInfo));
    }

    /**
     * A card payment is confirmed: the host activity ends with the packet id and greeting.
     */
    @Override
    public void onPaySuccess(RedPacketInfo redPacketInfo) {
        Intent data = new Intent();
        data.putExtra("money_greeting", redPacketInfo.moneyGreeting);
        data.putExtra("ID", redPacketInfo.tradeNo);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onBankCardAdded(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        showPayPasswordDialog(redPacketInfo, payInfo);
    }

    /**
     * Pay type 2 means a card is being bound; onBankCardAdded follows.
     */
    @Override
    public void onPayConfirmed(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        if (payInfo.payType != 2) {
            showPayPasswordDialog(redPacketInfo, payInfo);
        }
    }

    @Override
    public void onPayCancelled(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        showPayPasswordDialog(redPacketInfo, payInfo);
    }

    /**
     * The dialog reads the pay type from EaseConstant.
     */
    private void showPayPasswordDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        EaseConstant.payType = payInfo.payType;
        showDialog(PayPasswordDialog.newInstance(redPacketInfo, payInfo));
    }

    /**
     * A dialog of the same kind still open (a hidden pay password dialog) is replaced.
     */
    private void showDialog(DialogFragment dialog) {
        String tag = dialog.getClass().getSimpleName();
        Fragment old = obtainFragmentManager().findFragmentByTag(tag);
        if (old != null) {
            ((DialogFragment) old).dismiss();
        }
        dialog.setTargetFragment(this, 0);
        dialog.show(obtainFragmentManager(), tag);
    }
}
