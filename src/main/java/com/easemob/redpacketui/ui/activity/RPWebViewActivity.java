/*
 * Loads one of four fixed pages, chosen by webview_from, in a WebView with JavaScript and DOM
 * storage on, and sends the HeaderUtil headers with the first load. With no network it shows the
 * error view with a retry listener instead of loading. A load error also shows that view and
 * writes an error record through FileUtil. Back steps through WebView history before it leaves the
 * activity.
 */
package com.easemob.redpacketui.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.HeaderUtil;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetworkStatusUtils;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page host; the webview_from code picks the title and URL, and every load on the page's own
 * host carries the SDK request headers.
 */
public class RPWebViewActivity extends RPBaseActivity {

    WebView webView;
    ProgressBar progressBar;
    String pageUrl;
    /**
     * The default 0, like any code other than 1003, 1006, 1008 and 1009, leaves pageUrl null and
     * the title unset, so nothing is loaded.
     */
    private int fromType;
    /**
     * This field is replaced in initView by the headers from HeaderUtil, which are reused for
     * every followed link on the page's own host.
     */
    Map<String, String> requestHeaders = new HashMap<String, String>();

    @Override protected void readIntentExtras(Bundle savedInstanceState) {
        fromType = getIntent().getIntExtra("webview_from", 0);
    }

    @Override protected void onNetworkStateChanged(NetworkStatusUtils.NetworkState networkState) {

    }

    @Override protected int getLayoutId() {
        return R.layout.rp_activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled") @Override protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.yzh_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        final RPTitleBar titleBar = (RPTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setRightTextLayoutVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true); // for localstorage support
        // The client is set before any loadUrl, so the first page already goes through its start,
        // error and override callbacks.
        webView.setWebViewClient(new RPWebViewClient());

        // The headers are fetched before the first loadUrl so that it carries them;
        // shouldOverrideUrlLoading reuses the same map.
        requestHeaders = HeaderUtil.getInstance().getRequestHeader();

        if (fromType == 1003) {
            titleBar.setTitle(getString(R.string.title_common_problem));
            pageUrl = "https://redpacket.example/app/qa";
        } else if (fromType == 1006) {
            titleBar.setTitle(getString(R.string.change_detail));
            pageUrl = "https://redpacket.example/app/bills";
        } else if (fromType == 1008) {
            titleBar.setTitle(getString(R.string.title_factory_agreement));
            pageUrl = "https://redpacket.example/app/register/agreement";
        } else if (fromType == 1009) {
            titleBar.setTitle(getString(R.string.title_amount_agreement));
            pageUrl = "https://redpacket.example/app/insurance/agreement";
        }

        // isEmpty also covers the null pageUrl an unknown code leaves behind.
        if (!TextUtils.isEmpty(pageUrl)) {
            if (NetworkStatusUtils.isNetworkAvailable(this)) {
                webView.loadUrl(pageUrl, requestHeaders);
            } else {
                showNetworkError();
            }
        }
        titleBar.setLeftLayoutClickListener(new WebViewBackClickListener(this));
        titleBar.setRightLayoutClickListener(new WebViewRightClickListener(this));
    }

    @Override protected View getTargetView() {
        return findViewById(R.id.target_layout);
    }

    @Override protected void initData() {
    }

    @Override protected boolean isEventBusEnabled() {
        return false;
    }

    @Override protected boolean isTransitionEnabled() {
        return false;
    }

    @Override protected BaseActivity.TransitionMode getTransitionMode() {
        return null;
    }

    public void showNetworkError() {
        // Shows the base class's network error state with an empty message and a retry listener
        // bound to this activity.
        toggleNetworkError(true, "", new WebViewRetryClickListener(this));
    }

    @Override public void onBackPressed() {
        // Pages that shouldOverrideUrlLoading reloaded are in WebView history, so back steps
        // through them before the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    class RPWebViewClient extends WebViewClient {
        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start restores the content view, which clears an error view left by an
            // earlier failure; the progress bar is hidden as soon as loading begins, not when it
            // finishes.
            restoreContentView();
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The logged record holds pageUrl, not the failing request's URL, plus the current
            // time in milliseconds and the error's toString text.
            showNetworkError();

            // 将错误信息写入文件
            ErrorLogBean errorObject = FileUtil.getInstance()
                    .createObject("rp.error.webview", pageUrl,
                            String.valueOf(System.currentTimeMillis()),
                            error.toString());
            FileUtil.getInstance().writeObjectToFile(errorObject);
        }

        /**
         * A navigation on the page's own host is reloaded here so the request headers go along;
         * returning true stops the WebView's own load. Other hosts load without them.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // TextUtils.equals accepts nulls, so a URL without a host only matches when both hosts
            // are null; with a different host, false lets the WebView load the link itself.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) return false;
            view.loadUrl(url, requestHeaders);
            return true;
        }
    }
}
