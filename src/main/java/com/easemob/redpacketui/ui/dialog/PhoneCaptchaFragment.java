/*
 * Second step of binding a card: shows the masked phone number, takes the SMS code and verifies it
 * together with the bank info passed in. A countdown on the resend text starts one second after
 * setup and restarts after each successful resend. Resend calls BindCardPresenter again, and its
 * startCountdown callback stores the new bill reference in bankInfo. A verified code arrives as
 * toSetPayPwd, which switches the hosting RPBankCardActivity to stage 2 and adds the fragment that
 * its back handling looks up by tag.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BindCardCallback;
import com.easemob.redpacketsdk.callback.CaptchaVerifyCallback;
import com.easemob.redpacketsdk.presenter.impl.BindCardPresenter;
import com.easemob.redpacketsdk.presenter.impl.BindCardVerifyPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;
import com.easemob.redpacketui.utils.CaptchaCountdownTask;
import com.easemob.redpacketui.utils.PhoneMaskUtil;

public class PhoneCaptchaFragment extends BaseCaptchaFragment
    implements View.OnClickListener,BindCardCallback,
    CaptchaVerifyCallback{

    private CaptchaCountdownTask countdownTask;
    private EditText captchaInput;
    private TextView captchaNameView;

    private BankInfo bankInfo;
    /**
     * A Handler made without a Looper binds to the thread that creates the fragment, so the
     * countdown is posted to the UI thread.
     */
    private Handler handler = new Handler();

    Button confirmButton;
    private TextView resendView;

    public static PhoneCaptchaFragment newInstance(BankInfo bankInfo) {
        PhoneCaptchaFragment frag = new PhoneCaptchaFragment();
        Bundle args = new Bundle();
        args.putParcelable("bank_card_info",bankInfo);
        frag.setArguments(args);
        return frag;
    }

    @Override protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override protected int getLayoutId() {
        return R.layout.rp_fragment_phone_captcha;
    }

    @Override protected void initViews(View parentView, Bundle savedInstanceState) {
        if(getArguments()!=null){
            // bankInfo must be in the arguments; its phoneNo is read a few lines below without a
            // null check.
            bankInfo = getArguments().getParcelable("bank_card_info");
        }
        captchaNameView = (TextView) parentView.findViewById(R.id.tv_captcha_name);
        captchaInput = (EditText) parentView.findViewById(R.id.ed_input_captcha);
        resendView = (TextView) parentView.findViewById(R.id.tv_resend_captcha);
        confirmButton = (Button) parentView.findViewById(R.id.btn_captcha_confirm);

        countdownTask = new CaptchaCountdownTask(context, resendView, getString(R.string.btn_str_resend));
        // The first countdown tick is posted one second after the views are set up.
        handler.postDelayed(countdownTask, 1000);

        String captchaTip = String.format(getString(R.string.captcha_send_phone), PhoneMaskUtil.maskPhoneNumber(bankInfo.phoneNo));
        captchaNameView.setText(captchaTip);

        confirmButton.setOnClickListener(this);
        resendView.setOnClickListener(this);

        parentView.findViewById(R.id.tv_not_receive_msg).setOnClickListener(this);

        // The button starts disabled; enabling it is left to CaptchaTextWatcher as the input
        // changes.
        confirmButton.setEnabled(false);
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_receive_msg) {
            HintMessageDialog.newInstance(getString(R.string.msg_no_receive_captcha_hint), 100)
                .show(obtainFragmentManager(),"HintMessageDialog");
        }
        if (id == R.id.tv_resend_captcha) {
            showLoading();
            // A resend runs the same bind request again with the stored bankInfo; success arrives
            // in startCountdown, failure in onError.
            BindCardPresenter presenter = new BindCardPresenter(context,1002, this);
            presenter.bindBankCard(bankInfo);
        }
        if (id == R.id.btn_captcha_confirm) {
            showLoading();
            BindCardVerifyPresenter verifyPresenter = new BindCardVerifyPresenter(context,this);
            // The code is written into the shared bankInfo, which also carries the billRef from
            // the latest resend.
            bankInfo.smsCode = captchaInput.getText().toString();
            verifyPresenter.bindCardVerify(bankInfo);
        }
    }

    /**
     * The countdown is stopped and its pending start removed on detach so it no longer updates
     * resendView after the fragment has gone.
     */
    @Override public void onDetach() {
        super.onDetach();
        if(countdownTask!=null){
            countdownTask.stop();
            handler.removeCallbacks(countdownTask);
        }
    }

    // -------------- callbacks -----------------
    @Override public void startCountdown(String key) {
        hideLoading();
        // Storing the key as billRef means the next verify sends the reference from this latest
        // send.
        bankInfo.billRef = key;
        showToastMsg(context.getString(R.string.msg_captcha_has_sent));
        if(countdownTask!=null){
            // Stopping the task and removing its pending post before reposting keeps a single
            // countdown running, which restarts one second later.
            countdownTask.stop();
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask,1000);
        }
    }

    @Override public void onError(String code, String des) {
        // onError serves both the resend and the verify request, so it clears the loading state
        // either one started.
        hideLoading();
        showToastMsg(des);
    }

    @Override public void toSetPayPwd(String payToken) {
        hideLoading();
        // After the keyboard is hidden, the host must be RPBankCardActivity; stage 2 makes its
        // back press call stepBack on the fragment added below.
        hideSoftKeyboard();
        ((RPBankCardActivity) getActivity()).setTitle(context.getString(R.string.title_set_pay_pwd));
        ((RPBankCardActivity) getActivity()).setStage(2);
        // The fragment is added, not replaced, under the set_pay_password tag that
        // RPBankCardActivity searches for, so this fragment stays beneath it.
        getFragmentManager()
            .beginTransaction()
            .add(R.id.bc_fragment_container, SetPayPasswordFragment.newInstance(payToken), "set_pay_password")
            .commit();
    }

    @Override public void toPhoneCaptcha(String payToken) {
        // just do nothing
    }
}
