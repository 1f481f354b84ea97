/*
 * Shows the user's change balance and sends each button to a records, web-page, password or
 * withdraw flow. On view creation a BalancePresenter is asked for the balance, and showBalance or
 * onError answers; both hide the fragment's loader and the host RPChangeActivity's progress.
 * Withdraw asks a CardInfoPresenter for card info, and the reply arrives in toBindBankCard,
 * toWithdrawMoney or onInfoError. The last balance shown is copied into the WithdrawInfo handed to
 * WithdrawFragment, which can call refreshBalance to reload it. The host activity must be an
 * RPChangeActivity, because several callbacks cast getActivity() to it.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.BalanceCallback;
import com.easemob.redpacketsdk.callback.CardInfoCallBack;
import com.easemob.redpacketsdk.presenter.impl.BalancePresenter;
import com.easemob.redpacketsdk.presenter.impl.CardInfoPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.activity.RPWebViewActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;
import com.easemob.redpacketui.utils.ClickUtils;

public class BalanceFragment extends BaseCaptchaFragment implements View.OnClickListener, BalanceCallback, CardInfoCallBack, WithdrawFragment.RefreshChangeCallback,
		HintMessageDialog.HintDialogCallback {
	private TextView balanceView;
	private String userAvatar = "";
	private String userName = "";
	/**
	 * Last value given to showBalance. It stays empty until the first load answers, and
	 * toWithdrawMoney copies it into WithdrawInfo.
	 */
	private String balance = "";

	public BalanceFragment() {
	}

	@Override
	protected View getTargetView() {
		return getView().findViewById(R.id.target_layout);
	}

	/**
	 * The values go into the arguments bundle so they survive re-creation of the fragment;
	 * initViews reads them back under the same keys.
	 */
	public static BalanceFragment newInstance(String userToAvatar, String userName) {
		BalanceFragment balanceFragment = new BalanceFragment();
		Bundle bundle = new Bundle();
		bundle.putString("user_to_avatar", userToAvatar);
		bundle.putString("user_name", userName);
		balanceFragment.setArguments(bundle);
		return balanceFragment;
	}

	@Override
	protected void initViews(View root, Bundle savedInstanceState) {
		// Without arguments both fields keep their empty defaults. Either way they are passed
		// unchanged to RPRecordActivity.
		if (getArguments() != null) {
			userAvatar = getArguments().getString("user_to_avatar");
			userName = getArguments().getString("user_name");
		}
		balanceView = (TextView) root.findViewById(R.id.tv_change_balance);
		root.findViewById(R.id.btn_change_withdraw).setOnClickListener(this);
		root.findViewById(R.id.btn_change_password).setOnClickListener(this);
		root.findViewById(R.id.btn_my_money_records).setOnClickListener(this);
		root.findViewById(R.id.tv_check_apps).setOnClickListener(this);

		// The presenter answers through showBalance or onError, and each of those hides the loader
		// shown just below.
		BalancePresenter balancePresenter = new BalancePresenter(context, this);
		balancePresenter.getBalance();
		showLoading();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.rp_fragment_change;
	}

	/**
	 * Called from WithdrawFragment through RefreshChangeCallback. It reloads the balance like
	 * initViews but shows no loader.
	 */
	@Override
	public void refreshBalance() {
		BalancePresenter balancePresenter = new BalancePresenter(context, this);
		balancePresenter.getBalance();

	}

	@Override
	public void onCardInfoReady() {

	}

	/**
	 * Opens the bank card screen with bind_from_tag 2, a different tag from the one the password
	 * button sends.
	 */
	@Override
	public void openBindBankCard() {
		Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
		intent.putExtra("bind_from_tag", 2);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// When ClickUtils.isFastDoubleClick reports true, the whole tap is ignored.
		if (!ClickUtils.isFastDoubleClick()) {
			// Each check below is a separate if, but a view has a single id, so at most one branch
			// runs.
			int id = v.getId();
			if (id == R.id.btn_my_money_records) {
				Intent intent = new Intent(context, RPRecordActivity.class);
				intent.putExtra("user_name", userName);
				intent.putExtra("user_to_avatar", userAvatar);
				startActivity(intent);
			}
			if (id == R.id.tv_check_apps) {
				Intent intent = new Intent(context, RPWebViewActivity.class);
				intent.putExtra("webview_from",1003);
				startActivity(intent);
			}
			if (id == R.id.btn_change_password) {
				Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
				intent.putExtra("bind_from_tag", 4);
				startActivity(intent);
			}
			// Withdraw does not navigate here. The card-info reply decides between the hint dialog
			// and the withdraw screen.
			if (id == R.id.btn_change_withdraw) {
				CardInfoPresenter cardInfoPresenter = new CardInfoPresenter(context, this);
				cardInfoPresenter.getUserCardInfo();
				showLoading();

			}
		}

	}

	/**
	 * A failed balance load replaces the content with an error view. Its retry listener is built
	 * from this fragment.
	 */
	@Override
	public void onError(String error, String msg) {
		hideLoading();
		((RPChangeActivity) getActivity()).hideProgress();
		showErrorView(true, "", new BalanceRetryListener(this));
	}

	@Override
	public void showBalance(String balance) {
		hideLoading();
		((RPChangeActivity) getActivity()).hideProgress();
		this.balance = balance;
		// The balance string is the single argument of the detail_money_sign format.
		balanceView.setText(String.format(getString(R.string.detail_money_sign), balance));
	}

	@Override
	public void toBindBankCard(int type) {
		hideLoading();
		// A type of 0 selects withdraw_not_psd_msg, and any other value selects change_limit_msg.
		// The dialog is created with code 102, and this fragment is its callback.
		String msg = type == 0 ? context.getString(R.string.withdraw_not_psd_msg) : context.getString(R.string.change_limit_msg);
		HintMessageDialog hintMessageDialog = HintMessageDialog.newInstance(msg, 102);
		hintMessageDialog.setCallback(this);
		hintMessageDialog.show(obtainFragmentManager(), "HintMessageDialog");
	}

	@Override
	public void toWithdrawMoney(WithdrawInfo withdrawInfo) {
		hideLoading();
		// WithdrawFragment gets the balance last shown here, or an empty string if no load has
		// answered yet.
		withdrawInfo.balance = balance;
		((RPChangeActivity) getActivity()).setTitle(context.getString(R.string.title_change_withdraw));
		((RPChangeActivity) getActivity()).setRightVisible(false);
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		WithdrawFragment fragment = WithdrawFragment.newInstance(withdrawInfo);
		// Sets this fragment as target so WithdrawFragment can reach its RefreshChangeCallback.
		fragment.setTargetFragment(this, 0);
		// This fragment is hidden, not removed, and the transaction is put on the back stack. Back
		// then pops WithdrawFragment and shows this fragment with its state intact.
		transaction.hide(this);
		transaction.addToBackStack(null);
		transaction.add(R.id.change_fragment_container, fragment).commit();
	}

	/**
	 * A card-info failure only hides the loader and shows a toast; the balance view is left as it
	 * was.
	 */
	@Override
	public void onInfoError(String error, String msg) {
		hideLoading();
		showToastMsg(msg);


	}

}
