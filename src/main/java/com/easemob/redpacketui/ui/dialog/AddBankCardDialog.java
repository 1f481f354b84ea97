/*
 * Dialog that shows the amount to pay and offers a row that opens the bank card screen, with an
 * optional greyed-out change balance marked as insufficient. newInstance stores the red packet
 * info, pay info and a show tag as arguments. onCreate reads them back and takes the target
 * fragment as the callback, and initViews fills the views from them. When the bank card screen
 * returns RESULT_OK, onActivityResult copies the returned card details into the PayInfo, marks the
 * card bound with pay type 1, passes both objects to the callback and dismisses the dialog.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

import java.text.DecimalFormat;

public class AddBankCardDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * A value of 0 hides the change-balance row and its divider; any other value shows the row
     * disabled and grey.
     */
    private int showTag;
    private RedPacketInfo moneyInfo;
    private PayInfo payInfo;
    /**
     * Taken from getTargetFragment in onCreate, so whoever shows this dialog must set the target
     * fragment beforehand.
     */
    private AddBankCardCallback callback;

    /**
     * Values go into the argument Bundle rather than fields so they survive the fragment being
     * re-created; onCreate reads them back under the same keys.
     */
    public static AddBankCardDialog newInstance(RedPacketInfo moneyInfo, PayInfo payInfo, int showTag){
        AddBankCardDialog fragment = new AddBankCardDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", moneyInfo);
        args.putParcelable("pay_info", payInfo);
        args.putInt("show_tag", showTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_pay_add_card_dialog, null, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The catch only replaces the exception message, so a target fragment of the wrong
            // type still fails early, in onCreate, rather than at the first callback.
            callback = (AddBankCardCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement AddBankCardCallback");
        }

        if (getArguments() != null){
            moneyInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            showTag = getArguments().getInt("show_tag");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view){
        TextView tvMoneyAmount = (TextView) view.findViewById(R.id.tv_pay_money_amount);
        TextView tvChangeBalance = (TextView) view.findViewById(R.id.tv_pay_change_balance);
        ImageView ivChangeIcon = (ImageView) view.findViewById(R.id.iv_change_icon);
        ImageView ivChangeArrow = (ImageView) view.findViewById(R.id.iv_change_arrow);

        ImageButton ibPayClosed = (ImageButton) view.findViewById(R.id.ib_pay_closed);
        View changeLayout = view.findViewById(R.id.layout_pay_change);
        View addCardLayout = view.findViewById(R.id.layout_pay_add_card);
        View dividerTop = view.findViewById(R.id.divider_top);
        ibPayClosed.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        // moneyAmount is a decimal string, so "12.5" is shown as ￥12.50; an empty amount leaves
        // the layout's own text in place.
        if (!TextUtils.isEmpty(moneyInfo.moneyAmount)){
            tvMoneyAmount.setText(String.format("￥%s", formatMoney(Double.valueOf(moneyInfo.moneyAmount))));
        }
        if (showTag == 0){
            dividerTop.setVisibility(View.GONE);
            changeLayout.setVisibility(View.GONE);
        }else {
            // the change balance is shown greyed out and cannot be chosen
            changeLayout.setClickable(false);
            tvChangeBalance.setTextColor(getResources().getColor(R.color.text_unselected));
            ivChangeIcon.setImageResource(R.drawable.rp_change_icon_grey);
            ivChangeArrow.setVisibility(View.GONE);
            // The my_change format string takes the balance, and the insufficient-balance text is
            // appended straight after it.
            tvChangeBalance.setText(String.format("%s%s", String.format(getResources().getString(R.string.my_change), payInfo.balance), getResources().getString(R.string.change_balance_insufficient)));
        }
    }

    @Override
    public String formatMoney(double d){
        DecimalFormat f = new DecimalFormat("###########0.00");
        return f.format(d);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves payInfo unchanged and the dialog
        // open.
        if (resultCode == Activity.RESULT_OK){
            BankInfo bankInfo = data.getParcelableExtra("extra_bank_info");
            payInfo.billRef = bankInfo.billRef;
            payInfo.cardNo = bankInfo.cardNo;
            payInfo.bankName = bankInfo.bankName;
            payInfo.cardSuffix = bankInfo.cardSuffix;
            payInfo.IDNo = bankInfo.IDNo;
            payInfo.realName = bankInfo.realName;
            payInfo.phoneNo = bankInfo.phoneNo;
            payInfo.isBindCard = true;
            payInfo.payType = 1;
            // The callback receives the updated PayInfo before the dialog dismisses itself.
            callback.onBankCardAdded(moneyInfo, payInfo);
            closeDialog();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.layout_pay_add_card){
            // The fragment's own startActivityForResult is used, so the result with request code 1
            // comes back to this fragment's onActivityResult.
            Intent bankCardIntent = new Intent(getActivity(), RPBankCardActivity.class);
            bankCardIntent.putExtra("bind_from_tag", 1);
            bankCardIntent.putExtra("extra_charge_amount", moneyInfo.moneyAmount);
            startActivityForResult(bankCardIntent, 1);
        }

        if (v.getId() == R.id.ib_pay_closed){
            closeDialog();
        }
    }

    private void closeDialog(){
        dismiss();
    }
}
