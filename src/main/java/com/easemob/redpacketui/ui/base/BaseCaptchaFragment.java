/*
 * Runs the fragment lifecycle as a template: onAttach keeps the context, onCreateView inflates
 * getLayoutId() unattached, and onViewCreated passes the root to initViews. The loading and error
 * views share one TargetOverlay, so showing either takes the place of any cover already shown, and
 * hideLoading removes whichever is up. The other helpers format money, show toasts and hide the
 * keyboard.
 */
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

import java.text.DecimalFormat;

/**
 * Base of the wallet fragments: inflates getLayoutId(), calls the init hook with the root view and
 * lays the loading and error views over the target view.
 */
public abstract class BaseCaptchaFragment extends Fragment {

    /**
     * Set only in onAttach; the helpers that use it need the fragment attached.
     */
    public Context context;
    private final TargetOverlay overlay = new TargetOverlay();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * With this default of null and no cover showing, showLoading and showErrorView show nothing.
     */
    protected View getTargetView() {
        return null;
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    public String formatMoney(double amount) {
        // Always two decimals: 12.5 gives "12.50" and 3 gives "3.00".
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

    /**
     * false only puts the target back, the same as hideLoading; msg and retryListener are then
     * unused.
     */
    public void showErrorView(boolean toggle, String msg, View.OnClickListener retryListener) {
        if (toggle) {
            overlay.show(getTargetView(), TargetOverlay.errorView(context, msg, retryListener));
        } else {
            hideLoading();
        }
    }

    public void showToastMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window's decor view token, so the keyboard closes whichever view has focus;
        // getActivity() must be non-null.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
