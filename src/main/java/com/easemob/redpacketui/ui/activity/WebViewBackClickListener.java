package com.easemob.redpacketui.ui.activity;

import android.view.View;

/**
 * Title-bar back of the web page: goes back a page, or closes the screen on the first one.
 */
class WebViewBackClickListener implements View.OnClickListener {
    final RPWebViewActivity activity;

    WebViewBackClickListener(RPWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
