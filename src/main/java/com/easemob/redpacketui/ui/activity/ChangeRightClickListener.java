package com.easemob.redpacketui.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Title-bar right of the change screen: opens the change details page (1006).
 */
class ChangeRightClickListener implements View.OnClickListener {
    final RPChangeActivity activity;

    ChangeRightClickListener(RPChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RPWebViewActivity.class);
        intent.putExtra("webview_from", 1006);
        activity.startActivity(intent);
    }
}
