package com.easemob.redpacketui.ui.activity;

import android.view.View;

import com.easemob.redpacketui.netstatus.NetworkStatusUtils;

/**
 * Retry of the web page's error view: loads the page again, or shows the error again with no network.
 */
class WebViewRetryClickListener implements View.OnClickListener {
    final RPWebViewActivity activity;

    WebViewRetryClickListener(RPWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.restoreContentView();
        if (NetworkStatusUtils.isNetworkAvailable(activity)) {
            activity.webView.loadUrl(activity.pageUrl, activity.requestHeaders);
        } else {
            activity.showNetworkError();
        }
    }
}
