package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;

/**
 * Last step of the bank card flow: the new six-digit pay password is entered twice; when both
 * entries match the flow ends with RESULT_OK. The SDK offers no call to store the password, so the
 * pay token stays in the arguments ("pay_token").
 */
public class SetPayPasswordFragment extends BaseCaptchaFragment implements GridPasswordView.OnPasswordChangedListener {

    /** The first entry, or null while it is being entered. */
    private String firstPassword;
    private TextView promptView;
    private GridPasswordView passwordView;

    public static SetPayPasswordFragment newInstance(String payToken) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle args = new Bundle();
        args.putString("pay_token", payToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_set_pay_pwd;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        promptView = (TextView) view.findViewById(R.id.tv_set_pwd_prompt);
        passwordView = (GridPasswordView) view.findViewById(R.id.set_pwd_input);
        passwordView.setOnPasswordChangedListener(this);
        passwordView.requestFocus();
    }

    @Override
    public void onTextChanged(String psw) {
    }

    @Override
    public void onInputFinish(String psw) {
        if (firstPassword == null) {
            firstPassword = psw;
            promptView.setText(R.string.rp_set_pwd_again);
            passwordView.clearPassword();
        } else if (firstPassword.equals(psw)) {
            hideSoftKeyboard();
            showToastMsg(getString(R.string.rp_set_pwd_success));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            showToastMsg(getString(R.string.rp_set_pwd_mismatch));
            toFirstEntry();
        }
    }

    /**
     * Back from the second entry returns to the first; back from the first asks whether to give
     * up the flow.
     */
    public void stepBack() {
        if (firstPassword != null) {
            toFirstEntry();
        } else {
            RPBankCardActivity activity = (RPBankCardActivity) getActivity();
            HintMessageDialog dialog = HintMessageDialog.newInstance(activity.getGiveUpHint(), 102);
            dialog.setCallback(activity);
            dialog.show(obtainFragmentManager(), "HintMessageDialog");
        }
    }

    private void toFirstEntry() {
        firstPassword = null;
        promptView.setText(R.string.rp_set_pwd_first);
        passwordView.clearPassword();
    }
}
