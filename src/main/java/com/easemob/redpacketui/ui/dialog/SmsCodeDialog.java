/*
 * Asks for an SMS code tied to a bill reference and phone number, with a resend button under a
 * countdown. bindViews starts a CaptchaCountdownTask on the resend button after one second and
 * attaches SmsCodeInputListener to the code grid. verifyCode sends a code with the current billRef
 * through VerifySmsPresenter, and SmsVerifyCallback receives the answer. Resend uses
 * SendSmsPresenter with this dialog as callback: success stores the new billRef and restarts the
 * countdown, and failure clears the input and re-enables resend. When verification passes, the
 * dialog closes and notifies the target through SmsDialogCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.presenter.impl.SendSmsPresenter;
import com.easemob.redpacketsdk.presenter.impl.VerifySmsPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.CaptchaCountdownTask;

import java.util.HashMap;

public class SmsCodeDialog extends BaseDialogFragment implements View.OnClickListener, RPValueCallback {
	private String phoneNo;
	/**
	 * Starts as the argument value and is replaced by each resend reply, so verifyCode always
	 * sends the latest one.
	 */
	private String billRef;
	/**
	 * Package-private so SmsVerifyCallback can clear the typed code after a failed check.
	 */
	GridPasswordView passwordInput;
    private TextView resendButton;
    private SmsDialogCallback callback;
    /**
     * Runs the countdown task on the thread that created the dialog.
     */
    private Handler handler = new Handler();
    private CaptchaCountdownTask countDown;

    public SmsCodeDialog() {

	}
	
	public static SmsCodeDialog newInstance(String billRef, String phoneNo){
		SmsCodeDialog smsCodeDialog = new SmsCodeDialog();
		Bundle bundle = new Bundle();
		bundle.putString("phone_no", phoneNo);
		bundle.putString("bill_ref", billRef);
		smsCodeDialog.setArguments(bundle);
		return smsCodeDialog;
	}
	
	private void bindViews(View root){
        TextView tvCellNo = (TextView) root.findViewById(R.id.tv_cell_no);
        resendButton = (TextView) root.findViewById(R.id.btn_resend_code);
        passwordInput = (GridPasswordView) root.findViewById(R.id.et_sms_code);
        resendButton.setOnClickListener(this);
        tvCellNo.setText(String.format(getResources().getString(R.string.str_format_send_sms), phoneNo));
        root.findViewById(R.id.btn_sms_closed).setOnClickListener(this);
        countDown = new CaptchaCountdownTask(context, resendButton, context.getString(R.string.btn_str_send_sms_code));
        // The first countdown tick is posted one second after the views bind.
        handler.postDelayed(countDown, 1000);
        passwordInput.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        passwordInput.setPasswordVisibility(true);
        passwordInput.setOnPasswordChangedListener(new SmsCodeInputListener(this));

    }

    final void verifyCode(String smsSerial) {
        VerifySmsPresenter presenter = new VerifySmsPresenter(context, new SmsVerifyCallback(this));
        presenter.verifySmsCode(smsSerial, billRef);
    }

    /**
     * Dismisses first, then notifies; with no target fragment the callback is null and nothing is
     * notified.
     */
    final void onVerifyPassed() {
        dismiss();
        if (callback != null) {
            callback.onSmsVerified();
        }
    }

	/**
	 * Reads the new reference from the reply's "billRef" key. The task's pending post is removed
	 * before posting again, so a restart does not queue it twice.
	 */
	public void onSmsSent(HashMap<String, String> result) {
        billRef = result.get("billRef");
        resendButton.setClickable(true);
        if (countDown != null) {
			countDown.reset();
            handler.removeCallbacks(countDown);
            handler.postDelayed(countDown, 1000);
        }
		showToastMsg(context.getString(R.string.str_send_sms_code));
    }


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_resend_code) {
			SendSmsPresenter presenter = new SendSmsPresenter(context, this);
			presenter.sendSms();
			// Resend stays unclickable until the reply re-enables it in onSmsSent or onError.
			resendButton.setClickable(false);
            passwordInput.clearPassword();


		} else if (id == R.id.btn_sms_closed) {
			dismiss();

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails with ClassCastException if the target does not implement
		// SmsDialogCallback; a null target leaves callback null.
		try {
			callback = (SmsDialogCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement SmsDialogCallback");
		}
		if (getArguments() != null) {
			phoneNo = getArguments().getString("phone_no");
			billRef = getArguments().getString("bill_ref");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rp_pay_sms_dialog, null, false);
	}
	
	/**
	 * Resets the countdown task when the dialog detaches.
	 */
	@Override
	public void onDetach() {
        super.onDetach();
        if(countDown !=null){
            countDown.reset();
        }

    }

	public interface SmsDialogCallback {
        void onSmsVerified();
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	/**
	 * A failed resend clears the input, makes the button clickable and sets it to the resend text.
	 */
	@Override
	public void onError(String error, String msg) {
		showToastMsg(msg);
        passwordInput.clearPassword();
        resendButton.setClickable(true);
        resendButton.setText(R.string.resend_sms_code);

    }

	/**
	 * An unchecked cast: the send reply must be a HashMap<String, String> holding "billRef".
	 */
	@Override
	public void onSuccess(Object obj) {
		onSmsSent((HashMap<String, String>) obj);
	}
}
