/*
 * Password-view listener for PayPasswordDialog that works directly on that dialog's
 * package-visible fields. After an error it puts the normal title back while the user types, and
 * once input is complete it starts either SMS-code verification or a password send, depending on
 * EaseConstant.payType.
 */
package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;

class PwdInputListener implements GridPasswordView.OnPasswordChangedListener{
    final PayPasswordDialog dialog;
    PwdInputListener(PayPasswordDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(String s) {
        // restore the normal title once the user types again after an error
        if (dialog.hasPwdError){
            // 3003 restores the change-password prompt and 1005 the SMS prompt; for other codes
            // only the colour is reset.
            if (dialog.errorCode.equals("3003")){
                dialog.tvPwdTypeTitle.setText(dialog.getResources().getString(R.string.input_change_pwd));
            }
            if (dialog.errorCode.equals("1005")){
                // Uses payInfo.phoneNo, which is not masked, rather than the dialog's masked
                // phoneNumber.
                dialog.tvPwdTypeTitle.setText(String.format(dialog.getResources().getString(R.string.input_sms_code), dialog.payInfo.phoneNo));
            }
            dialog.tvPwdTypeTitle.setTextColor(dialog.context.getResources().getColor(R.color.text_grey));
        }
    }

    @Override
    public void onInputFinish(String psw) {
        // Same switch as refreshPayView: with payType 1 the input is the SMS code, otherwise it is
        // the pay password.
        if (EaseConstant.payType == 1) {
            dialog.payInfo.smsCode = psw;
            dialog.verifyPayPresenter.verifyPay(dialog.payInfo, dialog.moneyAmount);
        }else{
            dialog.redPacketInfo.payPwd = psw;
            dialog.sendPacketPresenter.sendMoney(dialog.redPacketInfo);
        }
        dialog.hideSoftKeyboard();
        // The loading view stays until one of the dialog's result callbacks calls hideLoading.
        dialog.showLoading();

    }
}
