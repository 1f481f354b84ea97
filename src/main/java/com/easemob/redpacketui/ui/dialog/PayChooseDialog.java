/*
 * Lets the user choose how a red packet is paid: from the change balance, from a bound bank card,
 * or by binding a new card. onCreate reads the RedPacketInfo and PayInfo arguments and casts the
 * target fragment to both PayChooseCallback and AddBankCardCallback. bindViews draws the two
 * options from flags copied out of PayInfo. onClick writes payType into that same PayInfo: 0 for
 * change, 1 for a bound card, 2 when a card must be bound first. For 2 the dialog stays open and
 * starts RPBankCardActivity for a result. onActivityResult then copies the new card into PayInfo,
 * sets payType to 1 and reports through AddBankCardCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

public class PayChooseDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Holds String.valueOf(payInfo.balance). Without arguments it stays null and the balance line
	 * keeps its layout text.
	 */
	private String balanceText;
	private boolean isChangeAvailable;
	private boolean hasBindCard;
	private RedPacketInfo redPacketInfo;
	private PayChooseCallback callback;
	private AddBankCardCallback addCardCallback;
	private PayInfo payInfo;

	public PayChooseDialog() {
	}

	/**
	 * The two objects travel as parcelables in the arguments, and onCreate reads them back under
	 * the same keys.
	 */
	public static PayChooseDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo) {
		PayChooseDialog fragment = new PayChooseDialog();
		Bundle args = new Bundle();
		args.putParcelable("money_info", redPacketInfo);
		args.putParcelable("pay_info", payInfo);
		fragment.setArguments(args);
		return fragment;
	}


	private void bindViews(View root) {
		TextView tvChangeBalance = (TextView) root.findViewById(R.id.tv_pay_small_change);
		final ImageView ivChangeIcon = (ImageView) root.findViewById(R.id.iv_change_icon);
		final ImageView ivChangeArrow = (ImageView) root.findViewById(R.id.iv_change_arrow);
		final TextView tvPayJd = (TextView) root.findViewById(R.id.tv_pay_jd);
		final ImageView ivJdIcon = (ImageView) root.findViewById(R.id.iv_jd_icon);
		final View layoutChange = root.findViewById(R.id.layout_pay_change);
		View layoutJd = root.findViewById(R.id.layout_pay_jd);
		layoutChange.setOnClickListener(this);
		layoutJd.setOnClickListener(this);
		root.findViewById(R.id.ib_choose_pay_back).setOnClickListener(this);
		if (!TextUtils.isEmpty(balanceText)) {
			tvChangeBalance.setText(String.format(getActivity().getResources().getString(R.string.my_change), balanceText));
		}
		// When change is unavailable, the icon is greyed, the arrow is hidden and the text gets
		// the insufficient-balance string appended. setClickable(false) must come after
		// setOnClickListener, because setting a click listener makes a View clickable again.
		if (!isChangeAvailable) {
			ivChangeIcon.setImageResource(R.drawable.rp_change_icon_grey);
			ivChangeArrow.setVisibility(View.GONE);
			layoutChange.setClickable(false);
			tvChangeBalance.setTextColor(getResources().getColor(R.color.text_unselected));
			tvChangeBalance.setText(String.format("%s%s", String.format(getResources().getString(R.string.my_change), balanceText), getResources().getString(R.string.change_balance_insufficient)));
		}

		// A bound card is shown as bank name plus card suffix through the jd_pay format; otherwise
		// the row becomes an add-card entry.
		if (hasBindCard) {
			tvPayJd.setText(String.format(getResources().getString(R.string.jd_pay), payInfo.bankName, payInfo.cardSuffix));
		} else {
			ivJdIcon.setImageResource(R.drawable.rp_add_card_icon);
			tvPayJd.setText(getString(R.string.add_bankcard));
		}

	}

	private void confirmPay(RedPacketInfo redPacketInfo, PayInfo payInfo) {
		// stays open while a new bank card is being bound
		if(payInfo.payType != 2)
			dismiss();
		// The callback runs after dismiss. For payType 2 the caller therefore hears of the choice
		// before the card screen opens.
		if (callback != null) {
			callback.onPayConfirmed(redPacketInfo, payInfo);
		}
	}

	private void cancelPay(RedPacketInfo redPacketInfo, PayInfo payInfo) {
		dismiss();
		if (callback != null) {
			callback.onPayCancelled(redPacketInfo, payInfo);
		}
	}

	/**
	 * Only RESULT_OK is handled. A cancelled bind leaves the dialog open, and PayInfo keeps
	 * payType 2.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			BankInfo bankInfo = data.getParcelableExtra("extra_bank_info");
			payInfo.billRef = bankInfo.billRef;
			payInfo.cardNo = bankInfo.cardNo;
			payInfo.bankName = bankInfo.bankName;
			payInfo.cardSuffix = bankInfo.cardSuffix;
			payInfo.IDNo = bankInfo.IDNo;
			payInfo.realName = bankInfo.realName;
			payInfo.phoneNo = bankInfo.phoneNo;
			// Switching to payType 1 makes the caller treat the payment as one by the card just
			// bound.
			payInfo.isBindCard = true;
			payInfo.payType = 1;

			addCardCallback.onBankCardAdded(redPacketInfo, payInfo);
			dismiss();

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_pay_change) {
			// payType is written into the PayInfo instance from the arguments, and that same
			// object is passed to the callbacks.
			payInfo.payType = 0;
			confirmPay(redPacketInfo, payInfo);

		} else if (id == R.id.layout_pay_jd) {
			if(hasBindCard){
				payInfo.payType = 1;
				confirmPay(redPacketInfo, payInfo);
			}else {
				payInfo.payType = 2;
				confirmPay(redPacketInfo, payInfo);
				// Starting from the fragment with request code 1 sends the result back to this
				// dialog's onActivityResult. The intent carries bind_from_tag 1 and the packet
				// amount.
				Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
				intent.putExtra("bind_from_tag", 1);
				intent.putExtra("extra_charge_amount", redPacketInfo.moneyAmount);
				startActivityForResult(intent, 1);
			}


		} else if (id == R.id.ib_choose_pay_back) {
			cancelPay(redPacketInfo, payInfo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no target fragment both casts give null. confirmPay and cancelPay check callback
		// for null.
		try {
			callback = (PayChooseCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement PayChooseDialogCallback");
		}

		try {
			addCardCallback = (AddBankCardCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement AddBankCardCallback");
		}



		if (getArguments() != null) {
			redPacketInfo = getArguments().getParcelable("money_info");
			payInfo = getArguments().getParcelable("pay_info");
			// payInfo is dereferenced directly, so the arguments must contain pay_info.
			hasBindCard = payInfo.isBindCard;
			isChangeAvailable = payInfo.isChangeAvailable;
			balanceText = String.valueOf(payInfo.balance);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rp_choose_pay_dialog, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	public interface PayChooseCallback {
		void onPayConfirmed(RedPacketInfo redPacketInfo, PayInfo payInfo);

		void onPayCancelled(RedPacketInfo redPacketInfo, PayInfo payInfo);
	}


}
