/*
 * Reuses the base watcher's grouping but places spaces before digit indices 3 and 7, then
 * refreshes the bind-card fragment's next button once the text has settled.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.widget.EditText;

import com.easemob.redpacketui.watcher.BankCardTextWatcher;

/**
 * Phone field: shows the number as 3-4-4 digits and updates the next button.
 */
class PhoneNumberWatcher extends BankCardTextWatcher {
    final BindBankCardFragment fragment;

    PhoneNumberWatcher(BindBankCardFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // The base class sets formatting while it rewrites the text, and that rewrite calls this
        // method again; skipping the nested call keeps the update to one per edit.
        if (!formatting) {
            fragment.updateNextButtonState();
        }
    }

    @Override
    protected boolean spaceBefore(int i) {
        // For 13812345678, digits 3 and 7 get a space before them: 138 1234 5678.
        return i == 3 || i == 7;
    }
}
