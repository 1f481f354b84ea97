/*
 * Recomputes the bind-card fragment's next-button state after every edit; IdCardWatcher extends it
 * unchanged for the identity card field.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Name field: updates the next button.
 */
class RealNameWatcher implements TextWatcher {
    final BindBankCardFragment fragment;

    RealNameWatcher(BindBankCardFragment fragment) {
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
        // The name itself is not checked here; the fragment decides whether the form is complete.
        fragment.updateNextButtonState();
    }
}
