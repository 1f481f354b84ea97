// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BankInfoCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The province, city and branch lists for completing a card, from the data file. */
public class BankCardInfoPresenter {
    private final BankInfoCallback callback;

    public BankCardInfoPresenter(Context context, BankInfoCallback callback) {
        this.callback = callback;
    }

    public void loadBankProvince(int type) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                JSONArray provinces = RPData.array("provinces");
                ArrayList<BankInfo> list = new ArrayList<>();
                for (int i = 0; i < provinces.length(); i++) {
                    BankInfo info = new BankInfo();
                    info.provinceNo = provinces.optJSONObject(i).optString("provinceNo");
                    info.province = provinces.optJSONObject(i).optString("province");
                    list.add(info);
                }
                callback.showProvinceList(list);
            }
        });
    }

    public void loadBankCity(final String provinceNo, int type) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                JSONObject province = RPData.find(RPData.array("provinces"), "provinceNo", provinceNo);
                if (province == null) {
                    callback.onBankInfoError("province_unknown", "未知的省份，请重新选择");
                    return;
                }
                JSONArray cities = province.optJSONArray("cities");
                ArrayList<BankInfo> list = new ArrayList<>();
                for (int i = 0; i < cities.length(); i++) {
                    BankInfo info = new BankInfo();
                    info.provinceNo = provinceNo;
                    info.province = province.optString("province");
                    info.cityNo = cities.optJSONObject(i).optString("cityNo");
                    info.city = cities.optJSONObject(i).optString("city");
                    list.add(info);
                }
                callback.showCityList(list);
            }
        });
    }

    /** Branches of the card's bank in the city; the bank's name is the prefix of their names. */
    public void loadBankBranch(final String cityNo, String bankNo, final String bankName, int type) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                JSONObject city = null;
                JSONArray provinces = RPData.array("provinces");
                for (int i = 0; city == null && i < provinces.length(); i++) {
                    city = RPData.find(provinces.optJSONObject(i).optJSONArray("cities"), "cityNo", cityNo);
                }
                if (city == null) {
                    callback.onBankInfoError("city_unknown", "未知的城市，请重新选择");
                    return;
                }
                JSONArray branches = city.optJSONArray("branches");
                ArrayList<BankInfo> list = new ArrayList<>();
                for (int i = 0; i < branches.length(); i++) {
                    BankInfo info = new BankInfo();
                    info.cityNo = cityNo;
                    info.city = city.optString("city");
                    info.bankName = bankName;
                    info.branchCode = branches.optJSONObject(i).optString("branchCode");
                    info.branchName = branches.optJSONObject(i).optString("branchName");
                    list.add(info);
                }
                callback.showBankBranchList(list, TextUtils.isEmpty(bankName) ? "" : bankName);
            }
        });
    }
}
