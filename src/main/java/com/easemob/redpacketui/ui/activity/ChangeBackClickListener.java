package com.easemob.redpacketui.ui.activity;

import android.view.View;

/**
 * Title-bar back of the change screen: the same as the back key.
 */
class ChangeBackClickListener implements View.OnClickListener {
    final RPChangeActivity activity;

    ChangeBackClickListener(RPChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
