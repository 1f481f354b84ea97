/*
 * Collects the province, city and branch of the card's opening bank and submits them with the rest
 * of WithdrawInfo. Each picker tap sets currentType to a level code (276 province, 286 city, 296
 * branch), then either reuses that level's cached list or asks BankCardInfoPresenter to load it.
 * The show*List callbacks cache the reply and open a BankListDialog tagged with currentType, and
 * the pick comes back through onBankInfoSelected. Choosing a level fills its field and clears the
 * levels below it. Confirm checks all three levels and sends WithdrawInfo through
 * CompleteCardPresenter, and finishAndRefresh pops back and notifies the target fragment.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.BankInfoCallback;
import com.easemob.redpacketsdk.callback.CompleteCardCallBack;
import com.easemob.redpacketsdk.presenter.impl.BankCardInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.CompleteCardPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;
import com.easemob.redpacketui.utils.ClickUtils;

import java.util.ArrayList;

public class CompleteCardFragment extends BaseCaptchaFragment implements View.OnClickListener, BankInfoCallback, CompleteCardCallBack, BankListDialog.BankListCallback {
	private BankCardInfoPresenter presenter;
	private WithdrawInfo withdrawInfo;
	private TextView provinceView;
	private TextView cityView;
	private TextView branchView;
	private Button bConfirmView;
	/**
	 * Codes of the chosen province, city and branch. Each is null until chosen, and cityNo and
	 * branchNo go back to null when a higher level changes.
	 */
	private String provinceNo;
	private String cityNo;
	private String branchNo;
	/**
	 * One cache per level. An empty list means the next tap loads from the presenter. show*List
	 * replaces the list, and a change in the parent level clears it.
	 */
	private ArrayList<BankInfo> provinceList = new ArrayList<>();
	private ArrayList<BankInfo> cityList = new ArrayList<>();
	private ArrayList<BankInfo> branchList = new ArrayList<>();
	private RefreshWithdrawCallback listener;
	/**
	 * Starts at 0 before any picker tap, and showPicker opens nothing while it is 0.
	 */
	private int currentType = 0;
	/**
	 * Prefix returned with the last branch load. On submit it is put in front of the branch text.
	 */
	private String namePrex;

	public CompleteCardFragment() {
	}

	@Override
	protected View getTargetView() {
		return getView().findViewById(R.id.target_layout);
	}

	public static CompleteCardFragment newInstance(WithdrawInfo withdrawInfo) {
		CompleteCardFragment completeCardFragment = new CompleteCardFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("args_withdraw_info", withdrawInfo);
		completeCardFragment.setArguments(bundle);
		return completeCardFragment;
	}

	@Override
	protected void initViews(View root, Bundle savedInstanceState) {
		// The cast fails with ClassCastException if the target does not implement
		// RefreshWithdrawCallback. A null target casts without error and leaves listener null.
		try {
			listener = (RefreshWithdrawCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement RefreshWithdrawCallback");
		}
		if (getArguments() != null) {
			withdrawInfo = getArguments().getParcelable("args_withdraw_info");
		}
		TextView bankName = (TextView) root.findViewById(R.id.tv_add_bankcard_name);
		TextView bankCardNo = (TextView) root.findViewById(R.id.tv_add_bankcard_no);
		bConfirmView = (Button) root.findViewById(R.id.btn_complete_ok);
		provinceView = (TextView) root.findViewById(R.id.tv_province_name);
		cityView = (TextView) root.findViewById(R.id.tv_city_name);
		branchView = (TextView) root.findViewById(R.id.tv_open_bank_name);
		// withdrawInfo is dereferenced without a check, so the fragment must come from newInstance
		// with a non-null WithdrawInfo.
		bankName.setText(withdrawInfo.bankName);
		bankCardNo.setText(withdrawInfo.cardNo);
		// The button starts disabled, and updateSubmitState is the only code here that enables it.
		bConfirmView.setEnabled(false);
		bConfirmView.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		branchView.setOnClickListener(this);
		presenter = new BankCardInfoPresenter(context, this);
	}

	@Override
	public void onBankInfoSelected(BankInfo bank, final int type) {
		if (bank != null) {
			// This runs before the new text is set, so it sees the fields as they were before this
			// pick. Picking a province, then a city, still leaves the button disabled; the
			// following branch pick sees both fields filled and enables it.
			updateSubmitState();
			if (type == 276) {
				provinceView.setText(bank.province);
				// An empty provinceNo in the pick keeps the previous code while the shown name
				// changes.
				if (!TextUtils.isEmpty(bank.provinceNo)) {
					provinceNo = bank.provinceNo;
				}
				// A new province clears the cached cities and the chosen city, so the next city
				// tap reloads them for that province.
				if (cityList != null && cityList.size() > 0)
					cityList.clear();
				cityView.setText("");
				cityNo = null;
			} else if (type == 286) {
				cityView.setText(bank.city);
				if (!TextUtils.isEmpty(bank.cityNo)) {
					cityNo = bank.cityNo;
				}
				// A new city clears the cached branches and the chosen branch for the same reason.
				if (branchList != null && branchList.size() > 0)
					branchList.clear();
				branchView.setText("");
				branchNo = null;
			} else if (type == 296) {
				branchView.setText(bank.branchName);
				// branchCode is stored even if empty; the confirm check turns an empty branchNo
				// into a toast.
				branchNo = bank.branchCode;
			}
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.rp_fragment_complete_card_info;
	}

	/**
	 * Success reply from the submit: hides the loader, pops back, hides the activity's right
	 * button, then asks the target fragment to refresh.
	 */
	@Override
	public void finishAndRefresh() {
		hideLoading();
		getActivity().onBackPressed();
		((RPChangeActivity) getActivity()).setRightVisible(false);
		listener.onRefreshWithdraw();

	}

	/**
	 * Only ever enables the button. Nothing in this class disables it again, so later picks that
	 * clear the city rely on the checks in onClick.
	 */
	public void updateSubmitState() {
		if (!bConfirmView.isEnabled()
				&& !TextUtils.isEmpty(provinceView.getText().toString())
				&& !TextUtils.isEmpty(cityView.getText().toString()))
			if (!TextUtils.isEmpty(cityView.getText().toString())) {
				bConfirmView.setEnabled(true);
			}
	}

	@Override
	public void onBankInfoError(String error, String msg) {
		hideLoading();
		showToastMsg(msg);

	}

	@Override
	public void onClick(View v) {
		if (!ClickUtils.isFastDoubleClick()) {
			int id = v.getId();
			if (id == R.id.btn_complete_ok) {
				// Each level needs a cached list and a non-empty code, so a value counts only
				// after its list was loaded in this fragment.
				if (provinceList.size() == 0 || TextUtils.isEmpty(provinceNo)) {
					showToastMsg(context.getString(R.string.choose_province_plz));
					return;
				}
				if (cityList.size() == 0 || TextUtils.isEmpty(cityNo)) {
					showToastMsg(context.getString(R.string.choose_city_plz));
					return;
				}
				if (branchList.size() == 0 || TextUtils.isEmpty(branchNo)) {
					showToastMsg(context.getString(R.string.choose_bank_branch_name_plz));
					return;
				}
				withdrawInfo.province = provinceView.getText().toString();
				withdrawInfo.city = cityView.getText().toString();
				// With a prefix the branch name is prefix plus shown text; for example, "P" and
				// "B" give "PB". With an empty or null prefix it is the text alone.
				if (!TextUtils.isEmpty(namePrex))
					withdrawInfo.branchName = namePrex + branchView.getText().toString();
				else
					withdrawInfo.branchName = branchView.getText().toString();
				Log.e("rpq", "--" + withdrawInfo.branchName);
				withdrawInfo.branchCode = branchNo;
				// The reply comes back in finishAndRefresh on success or in onError.
				CompleteCardPresenter completeCardPresenter = new CompleteCardPresenter(getActivity(), this);
				completeCardPresenter.completeCardInfo(withdrawInfo);
				showLoading();

			}
			if (id == R.id.tv_province_name) {
				currentType = 276;
				// After the first load, later province taps reopen the cached list without calling
				// the presenter.
				if (provinceList.size() > 0)
					showProvinceList(provinceList);
				else {
					presenter.loadBankProvince(currentType);
					showLoading();
				}
			}
			if (id == R.id.tv_city_name) {
				currentType = 286;
				// A city tap before a province is chosen only shows a toast, but currentType
				// already holds 286.
				if (provinceList.size() == 0 || TextUtils.isEmpty(provinceNo)) {
					showToastMsg(context.getString(R.string.choose_province_plz));
					return;
				}
				if (cityList.size() > 0)
					showCityList(cityList);
				else {
					// Cities are loaded for the current provinceNo. A new province clears the
					// cache, so the load repeats for it.
					presenter.loadBankCity(provinceNo, currentType);
					showLoading();
				}
			}
			if (id == R.id.tv_open_bank_name) {
				currentType = 296;
				if (provinceList.size() == 0 || TextUtils.isEmpty(provinceNo)) {
					showToastMsg(context.getString(R.string.choose_province_plz));
					return;
				}
				if (cityList.size() == 0 || TextUtils.isEmpty(cityNo)) {
					showToastMsg(context.getString(R.string.choose_city_plz));
					return;
				}
				if (branchList.size() > 0)
					showBankBranchList(branchList, namePrex);
				else {
					// A branch load needs the city code plus the bank number and name carried in
					// WithdrawInfo.
					presenter.loadBankBranch(cityNo, withdrawInfo.bankNo, withdrawInfo.bankName, currentType);
					showLoading();
				}
			}
		}
	}


	/**
	 * A failed reply only hides the loader and shows a toast. Picks and caches are kept, so the
	 * user can try again.
	 */
	@Override
	public void onError(String error, String msg) {
		hideLoading();
		showToastMsg(msg);
	}

	@Override
	public void showBankBranchList(ArrayList<BankInfo> channelData, String prefix) {
		hideLoading();
		branchList = channelData;
		namePrex = prefix;
		showPicker(channelData);
	}

	@Override
	public void showCityList(ArrayList<BankInfo> cityListData) {
		hideLoading();
		cityList = cityListData;
		showPicker(cityListData);

	}

	@Override
	public void showProvinceList(ArrayList<BankInfo> provinceData) {
		hideLoading();
		provinceList = provinceData;
		showPicker(provinceData);
	}

	public interface RefreshWithdrawCallback {
		void onRefreshWithdraw();
	}

	/**
	 * An empty list opens no dialog and leaves the cache empty, so the next tap loads again.
	 */
	private void showPicker(ArrayList<BankInfo> bankList) {
		if (currentType == 0) return;
		if (bankList.size() > 0) {
			DialogFragment fragment = BankListDialog.newInstance(bankList, currentType);
			// The dialog gets this fragment as target, which implements BankListCallback, so it
			// can report the pick.
			fragment.setTargetFragment(this, 0);
			fragment.show(obtainFragmentManager(), "dialog");
		}

	}
}
