/*
 * Payment dialog that collects either a change-balance password or a bank card SMS code, chosen by
 * the static EaseConstant.payType. Three presenters do the requests: ApplyPayPresenter asks for an
 * SMS code, VerifyPayPresenter checks an entered code, and SendPacketPresenter sends the red
 * packet with the password. Their outcomes arrive through the callback methods implemented here.
 * PwdInputListener shares the package-visible fields (title view, pay info, error state,
 * presenters) to start a request when input is complete and to reset the title after an error. A
 * CaptchaCountdownTask posted on the handler drives the resend button, and onDetach stops it.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.ApplyPayCallback;
import com.easemob.redpacketsdk.callback.SendPacketCallback;
import com.easemob.redpacketsdk.callback.VerifyPayCallback;
import com.easemob.redpacketsdk.presenter.impl.ApplyPayPresenter;
import com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.easemob.redpacketsdk.presenter.impl.VerifyPayPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.CaptchaCountdownTask;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.PhoneMaskUtil;

public class PayPasswordDialog extends BaseDialogFragment implements View.OnClickListener,
        ApplyPayCallback, SendPacketCallback, VerifyPayCallback, SmsCodeDialog.SmsDialogCallback {

    private GridPasswordView etPwdInput;
    private View layoutPay;
    private ImageView ivPayIcon;
    private TextView tvPayTypeText;
    /**
     * Package-visible so PwdInputListener can restore its text and colour after an error.
     */
    TextView tvPwdTypeTitle;
    private Button btnForgetPwd, btResendCode;

    private PayDialogCallback payCallback;
    private ApplyPayPresenter applyPayPresenter;
    SendPacketPresenter sendPacketPresenter;
    String moneyAmount;
    private String phoneNumber;
    private double balance;
    PayInfo payInfo;
    RedPacketInfo redPacketInfo;
    /**
     * Set by verifyPayError for code 1005 and by showPayPwdErrorDialog, and read by
     * PwdInputListener; once set, nothing here sets it back to false.
     */
    boolean hasPwdError = false;
    /**
     * Runnable posted on handler that counts down on btResendCode; its remaining time decides in
     * refreshPayView whether a new code is requested.
     */
    private CaptchaCountdownTask smsCodeTimer;
    private Handler handler = new Handler();
    VerifyPayPresenter verifyPayPresenter;
    /**
     * Code of the last error shown in the title; PwdInputListener picks the title to restore from
     * it.
     */
    String errorCode;

    public static PayPasswordDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo){
        PayPasswordDialog fragment = new PayPasswordDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_pay_has_pwd_dialog, null, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            payCallback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }

        if (getArguments() != null){
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            // phoneNumber is later replaced by its masked form in refreshPayView, while
            // payInfo.phoneNo keeps the value passed in.
            moneyAmount = redPacketInfo.moneyAmount;
            balance = payInfo.balance;
            phoneNumber = payInfo.phoneNo;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    private void initViews(View view){
        TextView tvPayMoneyAmount = (TextView) view.findViewById(R.id.tv_pay_money_amount);
        etPwdInput = (GridPasswordView) view.findViewById(R.id.et_pay_pwd);
        layoutPay = view.findViewById(R.id.layout_pay);
        ivPayIcon = (ImageView) view.findViewById(R.id.iv_pay_icon);
        tvPayTypeText = (TextView) view.findViewById(R.id.tv_pay_type_text);
        tvPwdTypeTitle = (TextView) view.findViewById(R.id.tv_pwd_type_title);
        btnForgetPwd = (Button) view.findViewById(R.id.btn_forget_pwd);
        btResendCode = (Button) view.findViewById(R.id.btn_resend_code);
        ImageButton ibtnPayClosed = (ImageButton) view.findViewById(R.id.ib_pay_closed);

        ibtnPayClosed.setOnClickListener(this);
        layoutPay.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);
        btResendCode.setOnClickListener(this);
        etPwdInput.requestFocus();
        // Requesting focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as
        // the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (!TextUtils.isEmpty(moneyAmount)){
            tvPayMoneyAmount.setText(String.format("￥%s", formatMoney(Double.valueOf(moneyAmount))));
        }
        // Presenters are created here, after the views are found, because their callbacks write to
        // those views.
        sendPacketPresenter = new SendPacketPresenter(context, this, 0);
        etPwdInput.setOnPasswordChangedListener(new PwdInputListener(this));
        smsCodeTimer = new CaptchaCountdownTask(context, this.btResendCode, context.getString(R.string.btn_str_send_sms_code));
        verifyPayPresenter = new VerifyPayPresenter(context, this);
        applyPayPresenter = new ApplyPayPresenter(context, this);
        // refreshPayView uses smsCodeTimer and applyPayPresenter, so it has to run after both are
        // created.
        refreshPayView();
    }

    /**
     * Reconfigures the views from the current EaseConstant.payType: 0 is the change-balance
     * password mode and 1 the bank card SMS-code mode. For any other value only the title colour
     * changes.
     */
    public void refreshPayView(){
        tvPwdTypeTitle.setTextColor(context.getResources().getColor(R.color.text_grey));
        if (EaseConstant.payType == 0) {
            etPwdInput.setPasswordVisibility(false);
            ivPayIcon.setImageResource(R.drawable.rp_change_icon);
            tvPayTypeText.setText(String.format(getResources().getString(R.string.my_change), balance));
            tvPwdTypeTitle.setText(getResources().getString(R.string.input_change_pwd));
            btnForgetPwd.setText(getResources().getString(R.string.forget_pay_pwd));
            btnForgetPwd.setClickable(true);
            btResendCode.setVisibility(View.GONE);
            btnForgetPwd.setVisibility(View.VISIBLE);

        }else if(EaseConstant.payType == 1){
            btnForgetPwd.setVisibility(View.GONE);
            btResendCode.setVisibility(View.VISIBLE);
            etPwdInput.setPasswordVisibility(true);
            ivPayIcon.setImageResource(R.drawable.rp_jd_icon);
            tvPayTypeText.setText(String.format(getResources().getString(R.string.jd_pay), payInfo.bankName, payInfo.cardSuffix));
            // seconds left on the sms code countdown
            int countDown = (int) (smsCodeTimer.getRemainingMillis()/1000);
            // With 45000 ms remaining, countDown is 45, so the running countdown is kept and
            // nothing is requested. At exactly 60, or at 1 or below, one of the request paths
            // below runs.
            if (countDown > 1 && countDown != 60){
                btResendCode.setClickable(true);
            }else{
                // A number that already contains '*' triggers an applyPay request, whose success
                // restarts the countdown. An unmasked number is masked for display, and the
                // countdown starts after one second without a request being made here.
                if (phoneNumber.contains("*")){
                    applyPayPresenter.applyPay(payInfo, moneyAmount);
                    btResendCode.setClickable(false);
                }else{
                    phoneNumber = PhoneMaskUtil.maskPhoneNumber(phoneNumber);
                    handler.postDelayed(smsCodeTimer, 1000);
                    btResendCode.setClickable(false);
                }
            }
            tvPwdTypeTitle.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNumber));
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so one tap cannot start two requests or open two screens.
        if (!ClickUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.ib_pay_closed) {
                closeDialog();
            }

            if (v.getId() == R.id.layout_pay) {
                payCallback.onChangePayType(redPacketInfo, payInfo);
                // The dialog is only hidden, not dismissed, so it stays attached to the fragment
                // manager.
                getDialog().hide();
            }

            if (v.getId() == R.id.btn_forget_pwd) {
                tvPwdTypeTitle.setText(getResources().getString(R.string.input_change_pwd));
                tvPwdTypeTitle.setTextColor(context.getResources().getColor(R.color.text_grey));
                Intent bankCardIntent = new Intent(getActivity(), RPBankCardActivity.class);
                // Opened with startActivity and bind_from_tag 4, so no result comes back to this
                // dialog.
                bankCardIntent.putExtra("bind_from_tag", 4);
                startActivity(bankCardIntent);
            }

            if (v.getId() == R.id.btn_resend_code) {
                // On success, applyPaySuccess restarts the countdown; the title also loses any red
                // error text.
                applyPayPresenter.applyPay(payInfo, moneyAmount);
                tvPwdTypeTitle.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNumber));
                tvPwdTypeTitle.setTextColor(context.getResources().getColor(R.color.text_grey));
            }
        }
    }

    @Override
    public void sendPacketToChat(String redPacketId) {
        hideLoading();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("money_greeting", redPacketInfo.moneyGreeting);
        resultIntent.putExtra("ID", redPacketId);
        resultIntent.putExtra("from_user_id", redPacketInfo.fromNickName);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    public void verifyPaySuccess(String billRef) {
        hideLoading();
        // The bill reference from verification becomes the trade number before the target fragment
        // continues the payment.
        redPacketInfo.tradeNo = billRef;
        payCallback.onPaySuccess(redPacketInfo);
        closeDialog();
    }

    @Override
    public void verifyPayError(String code, String message) {
        hideLoading();
        etPwdInput.clearPassword();
        // Code 1005 is shown inline in red and recorded, so typing again restores the SMS-code
        // title; any other code opens a PayTipsDialog with the message.
        if (code.equals("1005")){
            errorCode = code;
            hasPwdError = true;
            tvPwdTypeTitle.setText(message);
            tvPwdTypeTitle.setTextColor(context.getResources().getColor(R.color.msg_red));
        }else{
            PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(7, message);
            payTipsDialog.show(obtainFragmentManager(), "tipsDialog");
        }
    }

    @Override
    public void showDeviceSmsDialog(String phoneNo, String billRef) {
        hideLoading();
        // This dialog is hidden while SmsCodeDialog, targeting this fragment, collects the code;
        // once it is verified, onSmsVerified sends the packet.
        getDialog().hide();
        showToastMsg(context.getString(R.string.str_send_sms_code));
        DialogFragment smsDialog = SmsCodeDialog.newInstance(billRef, phoneNo);
        smsDialog.setTargetFragment(this, 0);
        smsDialog.show(obtainFragmentManager(), "SmsDialog");
    }

    @Override
    public void applyPaySuccess(BankInfo bankInfo) {
        showToastMsg(context.getString(R.string.str_send_sms_code));
        if (smsCodeTimer != null) {
            // Reset and removeCallbacks come first so only one countdown is pending; the fresh
            // count starts one second later.
            smsCodeTimer.reset();
            handler.removeCallbacks(smsCodeTimer);
            handler.postDelayed(smsCodeTimer, 1000);
        }
        btResendCode.setClickable(true);
    }

    @Override
    public void applyPayError(String code, String message) {
        showToastMsg(message);
        // The button goes back to the resend label and becomes clickable, so the user can request
        // a code again straight away.
        btResendCode.setText(R.string.resend_sms_code);
        btResendCode.setClickable(true);
        etPwdInput.clearPassword();
    }

    @Override
    public void sendPacketError(String code, String message) {
        hideLoading();
        etPwdInput.clearPassword();
        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(7, message);
        // Unlike the tips dialog in verifyPayError, this one targets this fragment.
        payTipsDialog.setTargetFragment(this, 0);
        payTipsDialog.show(obtainFragmentManager(), "tipsDialog");
    }

    @Override
    public void onSmsVerified() {
        sendPacketPresenter.sendMoney(redPacketInfo);
    }

    @Override
    public void showPayPwdErrorDialog(String code, String message) {
        hideLoading();
        etPwdInput.clearPassword();
        hasPwdError = true;
        errorCode = code;
        tvPwdTypeTitle.setText(message);
        tvPwdTypeTitle.setTextColor(context.getResources().getColor(R.color.msg_red));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown so the handler does not keep running it on the button after the
        // fragment is detached.
        if (smsCodeTimer != null) {
            smsCodeTimer.reset();
            handler.removeCallbacks(smsCodeTimer);
        }
    }

    private void closeDialog(){
        dismiss();
    }
}
