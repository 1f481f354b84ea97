package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketui.gridpasswordview.GridPasswordView;

/**
 * SMS code input of SmsCodeDialog: a complete code is verified.
 */
class SmsCodeInputListener implements GridPasswordView.a {
    final SmsCodeDialog dialog;

    SmsCodeInputListener(SmsCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(String psw) {
    }

    @Override
    public void b(String psw) {
        dialog.verifyCode(psw);
    }
}
