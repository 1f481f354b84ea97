package com.easemob.redpacketui.ui.dialog;

import android.view.View;

import com.easemob.redpacketsdk.callback.CardBinCallback;

/**
 * Answer of the card-bin lookup: shows the bank in the additional message row and gives the card
 * watcher the card's length.
 */
class CardBinQueryCallback implements CardBinCallback {
    final BindBankCardFragment fragment;

    CardBinQueryCallback(BindBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardBinSuccess(String bankName, int cardLength) {
        fragment.additionalMsgLayout.setVisibility(View.VISIBLE);
        fragment.bankNameView.setText(bankName);
        fragment.cardNumberWatcher.hasCardLength = true;
        fragment.cardNumberWatcher.cardLength = cardLength;
        fragment.updateNextButtonState();
    }

    @Override
    public void onCardBinError(String code, String msg) {
        fragment.additionalMsgLayout.setVisibility(View.GONE);
        fragment.bankNameView.setText("");
        fragment.cardNumberWatcher.hasCardLength = false;
        fragment.updateNextButtonState();
        fragment.showToastMsg(msg);
    }
}
