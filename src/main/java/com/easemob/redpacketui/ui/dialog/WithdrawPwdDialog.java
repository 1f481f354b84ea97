/*
 * Password dialog that confirms a withdrawal of a given amount to a given card. onCreate takes the
 * target fragment as PayPwdDialogCallback and reads the card id and amount; onViewCreated then
 * sets up the views. WithdrawPwdInputListener sends the request once the password grid is full.
 * Results arrive through WithdrawCallback: error 3003 clears the grid and shows the message in the
 * title until the next edit, other errors show a toast, and success closes the dialog and notifies
 * the target.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.redpacketsdk.callback.WithdrawCallback;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

public class WithdrawPwdDialog extends BaseDialogFragment implements View.OnClickListener, WithdrawCallback {

    private GridPasswordView etPwd;
    /**
     * Package-visible, like cardId, withdrawMoney and pwdError, so WithdrawPwdInputListener can
     * read and reset them.
     */
    TextView tvPwdTypeTitle;
    private PayPwdDialogCallback callback;
    String cardId;
    String withdrawMoney;
    /**
     * True while the title shows a password error; the input listener clears it on the next
     * change.
     */
    boolean pwdError;

    public static WithdrawPwdDialog newInstance(String cardId, String withdrawMoney) {
        WithdrawPwdDialog dialog = new WithdrawPwdDialog();
        Bundle args = new Bundle();
        args.putString("args_bind_cardId", cardId);
        args.putString("args_withdraw_money", withdrawMoney);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Inflated without a parent; the views are wired later, in onViewCreated.
        View view = inflater.inflate(R.layout.rp_pay_has_pwd_dialog, null, false);
        return view;
    }

    /**
     * Hides the pay-method row, one divider and the resend button, then focuses the password grid
     * and asks for the soft keyboard to be visible.
     */
    private void initPwdViews(View view) {
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        TextView tvMoneyAmount = (TextView) view.findViewById(R.id.tv_pay_money_amount);
        tvPwdTypeTitle = (TextView) view.findViewById(R.id.tv_pwd_type_title);

        tvDialogTitle.setText(getString(R.string.str_withdraw));
        tvMoneyAmount.setText(String.format(getString(R.string.detail_money_sign), withdrawMoney));

        View layoutPay = view.findViewById(R.id.layout_pay);
        layoutPay.setVisibility(View.GONE);

        View divider3 = view.findViewById(R.id.divider3);
        divider3.setVisibility(View.GONE);

        etPwd = (GridPasswordView) view.findViewById(R.id.et_pay_pwd);
        etPwd.requestFocus();

        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        etPwd.setOnPasswordChangedListener(new WithdrawPwdInputListener(WithdrawPwdDialog.this));
        Button btnForgetPwd = (Button) view.findViewById(R.id.btn_forget_pwd);
        View tvResend = view.findViewById(R.id.btn_resend_code);
        tvResend.setVisibility(View.GONE);
        btnForgetPwd.setText(context.getString(R.string.str_forget_pay_pwd));
        btnForgetPwd.setOnClickListener(this);

        View tvExit = view.findViewById(R.id.ib_pay_closed);
        tvExit.setOnClickListener(this);

    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views exist only from this point, so setup runs here rather than in onCreate.
        initPwdViews(view);
    }

    public interface PayPwdDialogCallback {
        void onPwdDialogSuccess();
    }

    @Override
    public void onClick(View v) {
        // Forgot-password closes the dialog and opens RPBankCardActivity with bind_from_tag 4. The
        // close button, the only other registered view, just dismisses.
        if (v.getId() == R.id.btn_forget_pwd) {
            dismiss();
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 4);
            startActivity(intent);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target that is not a PayPwdDialogCallback fails here with a message naming the
            // interface.
            callback = (PayPwdDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayPwdDialogCallback");
        }

        if (getArguments() != null) {
            cardId = getArguments().getString("args_bind_cardId");
            withdrawMoney = getArguments().getString("args_withdraw_money");
        }
    }

    @Override
    public void onError(String error, String msg) {
        hideLoading();
        // Only this error code keeps the dialog open for another attempt: the grid is cleared and
        // the message shown in red in the title.
        if (error.equals("3003")) {
            etPwd.clearPassword();
            pwdError = true;
            tvPwdTypeTitle.setText(msg);
            tvPwdTypeTitle.setTextColor(context.getResources().getColor(R.color.msg_red));

        } else {
            showToastMsg(msg);
        }
    }

    @Override
    public void dismissAndRefresh() {
        // The keyboard is hidden before dismissing, and the target is notified only after the
        // dialog is gone.
        hideSoftKeyboard();
        hideLoading();
        dismiss();
        callback.onPwdDialogSuccess();
    }
}
