package com.easemob.redpacketui.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.easemob.redpacketui.ui.dialog.ShowNetSettingDialogListener;

import java.text.DecimalFormat;

/**
 * Base of the wallet fragments: inflates getLayoutId(), calls the init hook with the root view and
 * lays the loading and error views over the target view. Where the subclasses use several names for
 * one role, each name calls the next in one line, so whichever one a subclass overrides is used.
 */
public abstract class BaseCaptchaFragment extends Fragment {

    public Context context;
    protected Context fragmentContext;
    private final TargetOverlay overlay = new TargetOverlay();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        fragmentContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected View getTargetView() {
        return getTargetLayout();
    }

    protected View getTargetLayout() {
        return createTargetView();
    }

    protected View createTargetView() {
        return null;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
    }

    protected void initViews(View view, Bundle savedInstanceState) {
        initContent(view, savedInstanceState);
    }

    protected void initContent(View view, Bundle savedInstanceState) {
    }

    public String formatAmount(double amount) {
        return new DecimalFormat("0.00").format(amount);
    }

    public void showLoading() {
        overlay.show(getTargetView(), TargetOverlay.loadingView(context));
    }

    /**
     * Puts the target view back, whether the loading or the error view was shown.
     */
    public void hideLoading() {
        overlay.restore();
    }

    public void showErrorView(boolean toggle, String msg, View.OnClickListener retryListener) {
        if (toggle) {
            overlay.show(getTargetView(), TargetOverlay.errorView(context, msg, retryListener));
        } else {
            hideLoading();
        }
    }

    public void showNetError(boolean toggle, String msg, ShowNetSettingDialogListener listener) {
        showErrorView(toggle, msg, listener);
    }

    public void showToastMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showWarning(String msg) {
        showToastMsg(msg);
    }

    public void showMessage(String msg) {
        showToastMsg(msg);
    }

    public void showErrorMsg(String msg) {
        showToastMsg(msg);
    }

    public void showError(String msg) {
        showToastMsg(msg);
    }

    public void showTip(String msg) {
        showToastMsg(msg);
    }

    protected FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    protected FragmentManager getDialogManager() {
        return obtainFragmentManager();
    }

    protected FragmentManager getHostFragmentManager() {
        return obtainFragmentManager();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
