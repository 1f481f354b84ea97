/*
 * Withdraws change balance to the bound bank card. initViews requires the target fragment to
 * implement RefreshChangeCallback and reads the WithdrawInfo, whose balance string also sets the
 * withdrawal ceiling. On confirm the amount is validated, formatted to two decimals and stored in
 * withdrawInfo.withdraw. A completed card goes straight to WithdrawPwdDialog; otherwise
 * CompleteCardFragment is stacked first and calls onRefreshWithdraw to open the dialog. When the
 * dialog reports success, this screen goes back and asks the target to refresh the balance.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.PhoneMaskUtil;

import java.text.DecimalFormat;

/**
 * 提现界面
 */
public class WithdrawFragment extends BaseCaptchaFragment implements View.OnClickListener,
        WithdrawPwdDialog.PayPwdDialogCallback, CompleteCardFragment.RefreshWithdrawCallback {

    private WithdrawInfo withdrawInfo;
    private EditText etWithdrawMoney;
    /**
     * Target fragment that reloads the balance after a successful withdrawal.
     */
    private RefreshChangeCallback callback;
    /**
     * Parsed from withdrawInfo.balance; any amount above it is refused.
     */
    private double maxMoney;

    public static WithdrawFragment newInstance(WithdrawInfo info) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_withdraw_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    public interface RefreshChangeCallback {
        void refreshBalance();
    }

    @Override
    public String formatMoney(double payAmount) {
        // No grouping separators and always two decimals, e.g. 12.5 becomes 12.50 and 0.5 becomes
        // 0.50. This is the string the password dialog shows and sends.
        DecimalFormat df = new DecimalFormat("###########0.00");
        return df.format(payAmount);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // A target of the wrong type is reported with a ClassCastException that names the required
        // interface.
        try {
            callback = (RefreshChangeCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement RefreshChangeCallback");
        }

        if (getArguments() != null) {
            withdrawInfo = getArguments().getParcelable("args_withdraw_info");
            // balance must parse as a number, or parseDouble throws NumberFormatException.
            maxMoney = Double.parseDouble(withdrawInfo.balance);
        }

        TextView tvWithdrawBankcard = (TextView) view.findViewById(R.id.tv_withdraw_bankcard_name);
        // Shows the bank name with only the card suffix from PhoneMaskUtil, not the full number.
        tvWithdrawBankcard.setText(String.format(getString(R.string.withdraw_bankcard_name), withdrawInfo
                .bankName, PhoneMaskUtil.getCardSuffix(withdrawInfo.cardNo)));

        TextView tvWithdrawBankcardBalance = (TextView) view.findViewById(R.id.tv_withdraw_change_balance);
        tvWithdrawBankcardBalance.setText(String.format(getString(R.string.withdraw_change_balance),
                withdrawInfo.balance));

        etWithdrawMoney = (EditText) view.findViewById(R.id.et_withdraw_amount);
        etWithdrawMoney.addTextChangedListener(new WithdrawAmountWatcher(this));

        View btnConfirm = view.findViewById(R.id.btn_change_withdraw_confrim);
        View tvWithdrawAll = view.findViewById(R.id.tv_withdraw_all);

        btnConfirm.setOnClickListener(this);
        tvWithdrawAll.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_withdraw_money;
    }

    @Override
    public void onRefreshWithdraw() {
        withdrawInfo.isCompleteCard = true;
        WithdrawPwdDialog pwdDialog = WithdrawPwdDialog.newInstance(withdrawInfo.bankCardId, withdrawInfo
                .withdraw);
        pwdDialog.setTargetFragment(WithdrawFragment.this, 0);
        pwdDialog.show(obtainFragmentManager(), "WithdrawPwdDialog");
    }

    @Override
    public void onPwdDialogSuccess() {
        // Order matters: go back first, then restore the activity's right button that the
        // complete-card step hid, then refresh the balance in the target.
        showToastMsg(context.getString(R.string.msg_withdraw_success));
        getActivity().onBackPressed();
        ((RPChangeActivity) getActivity()).setRightVisible(true);
        callback.refreshBalance();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_change_withdraw_confrim) {
            if (TextUtils.isEmpty(etWithdrawMoney.getText().toString())) {
                showToastMsg(context.getString(R.string.withdraw_money_not_null));

            } else {
                // WithdrawAmountWatcher keeps the field numeric text (no leading decimal point).
                double money = Double.parseDouble(etWithdrawMoney.getText().toString());
                // Checks run in order: zero, over 5000, over the balance. For example, with a
                // balance of 120.00, entering 6000 shows the 5000 message and entering 150 shows
                // the balance message.
                if (money == 0.00d) {
                    showToastMsg(context.getString(R.string.withdraw_money_not_zero));
                } else if (money > 5000) {
                    showToastMsg(context.getString(R.string.withdraw_money_not_max_five_thousand));
                } else if (money > maxMoney) {
                    showToastMsg(context.getString(R.string.withdraw_money_not_max_change));
                } else {

                    hideSoftKeyboard();
                    // Stored in formatted form, so the dialog receives the two-decimal string
                    // rather than the raw input.
                    withdrawInfo.withdraw = formatMoney(money);
                    // A complete card goes straight to the password dialog. Otherwise
                    // CompleteCardFragment is stacked with this fragment as its target and hidden
                    // beneath it, so Back returns here.
                    if (withdrawInfo.isCompleteCard) {
                        WithdrawPwdDialog pwdDialog = WithdrawPwdDialog.newInstance(withdrawInfo
                                .bankCardId, withdrawInfo.withdraw);
                        pwdDialog.setTargetFragment(WithdrawFragment.this, 0);
                        pwdDialog.show(obtainFragmentManager(), "WithdrawPwdDialog");

                    } else {
                        ((RPChangeActivity) getActivity()).setTitle(getString(R.string.complete_card_information));
                        ((RPChangeActivity) getActivity()).setRightVisible(false);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        CompleteCardFragment completeCardFragment = CompleteCardFragment
                                .newInstance(withdrawInfo);
                        completeCardFragment.setTargetFragment(WithdrawFragment.this, 0);
                        ft.hide(WithdrawFragment.this);
                        ft.addToBackStack(null);
                        ft.add(R.id.change_fragment_container, completeCardFragment).commit();
                    }
                }
            }

        }

        if (id == R.id.tv_withdraw_all) {
            // Copies the balance string into the field unchanged.
            etWithdrawMoney.setText(withdrawInfo.balance);
        }
    }

}
