package com.easemob.redpacketui.ui.dialog;

import android.view.View;

/**
 * Retry of a fragment's network error view: a tap on the retry button calls onReload.
 */
public interface ShowNetSettingDialogListener extends View.OnClickListener {
    void onReload();

    @Override
    default void onClick(View v) {
        onReload();
    }
}
