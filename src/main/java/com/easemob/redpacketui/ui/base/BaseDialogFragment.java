/*
 * The DialogFragment counterpart of BaseCaptchaFragment: it keeps the context on attach, drops the
 * dialog title, lays a loading cover over getTargetView() through TargetOverlay, and has helpers
 * for money, toasts and the keyboard.
 */
package com.easemob.redpacketui.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Base of the wallet dialogs: sets context on attach and lays the loading view over the target
 * view.
 */
public class BaseDialogFragment extends DialogFragment {

    public Context context;
    private final TargetOverlay overlay = new TargetOverlay();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built; theme 0 keeps the default
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * With this default of null and no cover showing, showLoading shows nothing.
     */
    protected View getTargetView() {
        return null;
    }

    public String formatMoney(double money) {
        return new DecimalFormat("0.00").format(money);
    }

    public void showLoading() {
        overlay.show(getTargetView(), TargetOverlay.loadingView(context));
    }

    public void hideLoading() {
        overlay.restore();
    }

    protected FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    public void showToastMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the token from getView(), so the dialog's content view must exist when this is
        // called.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
