package com.easemob.redpacketui.ui.dialog;

import android.view.View;

/**
 * Retry of the balance error view: asks for the balance again.
 */
class BalanceRetryListener implements View.OnClickListener {
    final BalanceFragment fragment;

    BalanceRetryListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLoading();
        fragment.refreshBalance();
    }
}
