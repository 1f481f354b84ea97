package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketui.gridpasswordview.GridPasswordView;

/**
 * SMS code input of SmsCodeDialog: a complete code is verified.
 */
class SmsCodeInputListener implements GridPasswordView.OnPasswordChangedListener {
    final SmsCodeDialog dialog;

    SmsCodeInputListener(SmsCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(String psw) {
    }

    @Override
    public void onInputFinish(String psw) {
        dialog.verifyCode(psw);
    }
}
