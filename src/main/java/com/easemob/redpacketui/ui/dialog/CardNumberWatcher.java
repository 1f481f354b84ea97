package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.easemob.redpacketui.watcher.BankCardTextWatcher;

/**
 * Card number field: groups the digits by four, asks for the bank once the first six digits are
 * in (again when they change) and updates the next button.
 */
class CardNumberWatcher extends BankCardTextWatcher {
    final BindBankCardFragment fragment;
    private String queriedBin;

    CardNumberWatcher(BindBankCardFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        if (digits.length() >= 6) {
            if (!digits.substring(0, 6).equals(queriedBin)) {
                queriedBin = digits.substring(0, 6);
                hasCardLength = false;
                fragment.queryCardBin(digits);
            }
        } else {
            queriedBin = null;
            hasCardLength = false;
            fragment.additionalMsgLayout.setVisibility(View.GONE);
            fragment.bankNameView.setText("");
        }
        fragment.updateNextButtonState();
    }
}
