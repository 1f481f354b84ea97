/*
 * Enables the owning fragment's confirm button after each edit exactly when the trimmed text is
 * not empty; confirmButton must exist before the first edit.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * SMS code field: confirm is enabled while a code is typed.
 */
class CaptchaTextWatcher implements TextWatcher {
    final PhoneCaptchaFragment fragment;

    CaptchaTextWatcher(PhoneCaptchaFragment fragment) {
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
        // Trimming keeps a field of only spaces disabled, and deleting the last character disables
        // the button again.
        fragment.confirmButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
