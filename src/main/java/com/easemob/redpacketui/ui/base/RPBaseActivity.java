package com.easemob.redpacketui.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetworkStatusUtils;

/**
 * Base of the red-packet screens: onCreate reads the extras, sets the layout and calls initView
 * and initData in that order; the error view goes in the place of getTargetView().
 */
public abstract class RPBaseActivity extends BaseActivity {

    private final TargetOverlay overlay = new TargetOverlay();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent().getExtras());
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData();
    }

    protected abstract void readIntentExtras(Bundle extras);

    protected abstract void onNetworkStateChanged(NetworkStatusUtils.NetworkState networkState);

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract View getTargetView();

    protected abstract void initData();

    protected abstract boolean isEventBusEnabled();

    protected abstract boolean isTransitionEnabled();

    protected abstract BaseActivity.TransitionMode getTransitionMode();

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * true shows the error view with its retry button over the target view, false takes it away.
     */
    protected void toggleNetworkError(boolean toggle, String msg, View.OnClickListener retryListener) {
        if (toggle) {
            overlay.show(getTargetView(), TargetOverlay.errorView(this, msg, retryListener));
        } else {
            restoreContentView();
        }
    }

    public void restoreContentView() {
        overlay.restore();
    }
}
