/*
 * Shows the balance screen: BalanceFragment gets the user's name and avatar and sits in
 * change_fragment_container. Fragments that are later pushed onto the back stack change the title
 * bar through setTitle, setRightVisible and the progress methods. Back walks the stack and sets a
 * title to match the depth: popping the only entry restores the balance title and the right text,
 * popping from depth two shows the withdraw title with no right text, and with no entries the
 * activity finishes.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.base.BaseActivity;
import com.easemob.redpacketui.netstatus.NetworkStatusUtils;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.ui.dialog.BalanceFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

public class RPChangeActivity extends RPBaseActivity {

    private RPTitleBar titleBar;
    private ProgressBar progressBar;
    /**
     * These defaults are overwritten by getStringExtra, which gives null when an extra is absent.
     */
    private String avatarUrl = "";
    private String userName = "";

    @Override protected void readIntentExtras(Bundle savedInstanceState) {
        userName = getIntent().getStringExtra("user_name");
        avatarUrl = getIntent().getStringExtra("user_to_avatar");
    }

    @Override protected void onNetworkStateChanged(NetworkStatusUtils.NetworkState networkState) {

    }

    @Override protected int getLayoutId() {
        return R.layout.rp_activity_change;
    }

    @Override protected void initView(Bundle savedInstanceState) {

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        titleBar = (RPTitleBar) findViewById(R.id.change_title_bar);
        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setRightTextLayoutVisibility(View.VISIBLE);
        titleBar.setLeftLayoutClickListener(new ChangeBackClickListener(this));
        titleBar.setRightLayoutClickListener(new ChangeRightClickListener(this));
        // The balance fragment has no tag and is not put on the back stack, so back at this level
        // finishes the activity.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.change_fragment_container, BalanceFragment.newInstance(avatarUrl, userName)).commit();
    }

    @Override protected View getTargetView() {
        return null;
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

    public void hideProgress() {
        // Only VISIBLE is hidden and only GONE is shown, so a bar left INVISIBLE stays as it is in
        // both methods.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    public void setRightVisible(boolean flg) {
        if (flg) {
            titleBar.setRightTextLayoutVisibility(View.VISIBLE);
        } else {
            titleBar.setRightTextLayoutVisibility(View.GONE);
        }
    }

    @Override public void onBackPressed() {
        hideSoftKeyboard();
        // With three or more entries, none of the branches below matches and back has no effect.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                setRightVisible(true);
                setTitle(getString(R.string.title_small_change));
                getSupportFragmentManager().popBackStack();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                setRightVisible(false);
                setTitle(getString(R.string.title_change_withdraw));
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }
}
