/*
 * Passes VerifySmsPresenter's answer back to SmsCodeDialog. A result is cast to String and closes
 * the dialog through onVerifyPassed; an error shows a toast and clears the typed code.
 */
package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketsdk.RPValueCallback;

class SmsVerifyCallback implements RPValueCallback {
    final SmsCodeDialog dialog;
    SmsVerifyCallback(SmsCodeDialog dialog) {
        this.dialog = dialog;
    }

    public void onVerified(String message) {
        dialog.onVerifyPassed();
    }

    @Override
    public void onError(String error, String msg) {
        dialog.showToastMsg(msg);
        dialog.passwordInput.clearPassword();
    }

	@Override
	public void onSuccess(Object obj) {
		onVerified((String) obj);
	}
}
