/*
 * Runs the bank-card binding flow, which also serves for setting and for recovering the pay
 * password. The bind_from_tag extra, read before initView, picks the title and the give-up hint,
 * and it goes with the charge amount to the first BindBankCardFragment. Fragments steer the flow
 * through setStage and setTitle. The stage field then decides what back does: in stage 0 it pops
 * the fragment back stack or asks whether to give up, and in stage 2 it hands control to the
 * fragment tagged set_pay_password.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetworkStatusUtils;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.ui.dialog.BindBankCardFragment;
import com.easemob.redpacketui.ui.dialog.HintMessageDialog;
import com.easemob.redpacketui.ui.dialog.SetPayPasswordFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * 关联银行卡、设置支付密码、找回支付密码的页面
 * 根据来源标志设置标题和放弃提示，根据阶段标志处理回退
 */
public class RPBankCardActivity extends RPBaseActivity implements HintMessageDialog.HintDialogCallback {

    /**
     * Tags 1 and 2 both give the add-card title and hint, 3 gives set-password and 4 gives
     * recover-password; any other value leaves title and hint empty.
     */
    private int bindFromTag = 1; // 来源标志，决定标题和放弃提示
    /**
     * Stage 1, which setStage also accepts, hides the title bar's back button and makes
     * onBackPressed do nothing beyond hiding the keyboard.
     */
    private int stage = 0; // 0 关联卡流程; 2 设置密码流程
    private String chargeAmount;
    private RPTitleBar titleBar;

    @Override protected void readIntentExtras(Bundle savedInstanceState) {
        // The default of 1 makes a launch without the extra behave as adding a card.
        bindFromTag = getIntent().getIntExtra("bind_from_tag", 1);
        chargeAmount = getIntent().getStringExtra("extra_charge_amount");
    }

    @Override protected void onNetworkStateChanged(NetworkStatusUtils.NetworkState networkState) {

    }

    @Override protected int getLayoutId() {
        return R.layout.rp_activity_bind_bankcard;
    }

    @Override protected void initView(Bundle savedInstanceState) {

        titleBar = (RPTitleBar) findViewById(R.id.bc_title_bar);
        setTitle(getTitleText());
        titleBar.setLeftLayoutClickListener(new BankCardBackListener(this));
        // The first fragment is added without addToBackStack, so it is not a back-stack entry, and
        // pressing back on it opens the give-up dialog.
        getSupportFragmentManager().beginTransaction().add(
                R.id.bc_fragment_container, BindBankCardFragment.newInstance(bindFromTag, chargeAmount),
                "bind_bank_card").commit();
    }

    @Override protected View getTargetView() {
        return findViewById(R.id.bc_target_layout);
    }

    @Override protected void initData() {
    }

    @Override protected boolean isEventBusEnabled() {
        return false;
    }

    @Override protected boolean isTransitionEnabled() {
        return false;
    }

    @Override protected BaseActivity.TransitionMode getTransitionMode() {
        return null;
    }

    /**
     * @param stage 当前阶段，为1时隐藏标题栏左侧按钮
     */
    public void setStage(int stage) {
        this.stage = stage;
        // Only stage 1 hides the left button; 0, 2 and any other value show it again.
        if (stage == 1) {
            titleBar.setLeftLayoutVisibility(View.GONE);
        } else {
            titleBar.setLeftLayoutVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        // An empty title, such as getTitleText returns for an unknown tag, keeps whatever title is
        // already shown.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    public String getGiveUpHint() {
        String giveUpHint = "";
        if (bindFromTag == 1) {
            giveUpHint = getString(R.string.give_up_add_bankcard);
        } else if (bindFromTag == 3) {
            giveUpHint = getString(R.string.give_up_set_pay_pwd);
        } else if (bindFromTag == 2) {
            giveUpHint = getString(R.string.give_up_add_bankcard);
        } else if (bindFromTag == 4) {
            giveUpHint = getString(R.string.give_up_recover_pwd);
        }
        return giveUpHint;
    }

    public String getTitleText() {
        String title = "";
        if (bindFromTag == 1) {
            title = getString(R.string.title_add_bankcard);
        } else if (bindFromTag == 3) {
            title = getString(R.string.title_set_pay_pwd);
        } else if (bindFromTag == 2) {
            title = getString(R.string.title_add_bankcard);
        } else if (bindFromTag == 4) {
            title = getString(R.string.title_forget_pay_pwd);
        }
        return title;
    }

    @Override public void onHintConfirm() {
        finish();
    }

    @Override public void onHintCancel() {

    }

    @Override public void onBackPressed() {
        hideSoftKeyboard();
        // 处在关联卡流程
        if (stage == 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The title is reset before popping, so the fragment uncovered by the pop shows
                // the tag's title again.
                setTitle(getTitleText());
                getSupportFragmentManager().popBackStack();
            } else {
                // Confirming the dialog reaches onHintConfirm, which finishes the activity;
                // cancelling leaves the user where they were.
                HintMessageDialog dialog = HintMessageDialog.newInstance(getGiveUpHint(), 102);
                dialog.setCallback(this);
                dialog.show(getSupportFragmentManager(), "HintMessageDialog");
            }
        } else if (stage == 2) {
            // 设置密码流程交给对应fragment处理返回
            SetPayPasswordFragment frag = (SetPayPasswordFragment) getSupportFragmentManager()
                .findFragmentByTag("set_pay_password");
            // If no fragment carries that tag, back does nothing in stage 2.
            if (frag != null) {
                frag.stepBack();
            }
        }
    }
}
