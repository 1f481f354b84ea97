package com.easemob.redpacketui.ui.activity;

import android.view.View;

/**
 * Title-bar right of the web page: closes the screen.
 */
class WebViewRightClickListener implements View.OnClickListener {
    final RPWebViewActivity activity;

    WebViewRightClickListener(RPWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
