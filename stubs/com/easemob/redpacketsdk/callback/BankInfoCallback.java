// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

/** Answers of BankCardInfoPresenter: the province, city and branch lists. */
public interface BankInfoCallback {
    void showProvinceList(ArrayList<BankInfo> provinces);

    void showCityList(ArrayList<BankInfo> cities);

    /** prefix goes in front of the chosen branch name (the bank's name). */
    void showBankBranchList(ArrayList<BankInfo> branches, String prefix);

    void onBankInfoError(String code, String message);
}
