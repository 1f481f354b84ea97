/*
 * Connects the password grid to WithdrawPwdDialog. Any edit after an error restores the normal
 * grey title, and a completed password sends the withdrawal with the dialog's card id and amount.
 * The dialog receives the result as the WithdrawCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketsdk.presenter.impl.WithdrawPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;

/**
 * 密码输入监听
 */
class WithdrawPwdInputListener implements GridPasswordView.OnPasswordChangedListener {
    final WithdrawPwdDialog dialog;

    WithdrawPwdInputListener(WithdrawPwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(String psw) {
        if (dialog.pwdError) {
            dialog.pwdError = false;
            dialog.tvPwdTypeTitle.setText(dialog.getResources().getString(R.string.input_change_pwd));
            dialog.tvPwdTypeTitle.setTextColor(dialog.context.getResources().getColor(R.color.text_grey));
        }
    }

    @Override
    public void onInputFinish(String psw) {
        // Loading is shown before the request is sent; the dialog's callbacks hide it again.
        dialog.showLoading();

        WithdrawPresenter presenter = new WithdrawPresenter(dialog.context, dialog);
        presenter.withdrawToAccount(dialog.cardId, psw, dialog.withdrawMoney);
    }
}
