/*
 * Trims the amount in place after every edit, so the field never keeps more than two characters
 * after the point.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Withdraw amount field: clears a leading decimal point and keeps at most two decimals.
 */
class WithdrawAmountWatcher implements TextWatcher {
    final WithdrawFragment fragment;

    WithdrawAmountWatcher(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int point = s.toString().indexOf('.');
        if (point == 0) {
            // A point as first character empties the whole field, e.g. ".5" becomes empty.
            s.clear();
        } else if (point > 0 && s.length() - point > 3) {
            // In "12.345" the point is at 2 and the length is 6, so 6 - 2 = 4 > 3 and index 5
            // onward goes, leaving "12.34"; the edit calls this watcher again, which then finds
            // nothing to cut.
            s.delete(point + 3, s.length());
        }
    }
}
