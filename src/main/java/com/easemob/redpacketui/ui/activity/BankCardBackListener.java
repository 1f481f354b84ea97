package com.easemob.redpacketui.ui.activity;

import android.view.View;

/**
 * Title-bar back of the bank card screen: the same as the back key.
 */
class BankCardBackListener implements View.OnClickListener {
    final RPBankCardActivity activity;

    BankCardBackListener(RPBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
