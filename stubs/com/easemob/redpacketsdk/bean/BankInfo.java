// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A bank card being bound, or one entry of the province, city or branch lists. */
public class BankInfo implements Parcelable {
    public String cardNo;
    public String realName;
    public String phoneNo;
    public String IDNo;
    public String bankName;
    public String cardSuffix;
    public String billRef;
    public String smsCode;
    public String province;
    public String provinceNo;
    public String city;
    public String cityNo;
    public String branchName;
    public String branchCode;

    public BankInfo() {
    }

    protected BankInfo(Parcel in) {
        cardNo = in.readString();
        realName = in.readString();
        phoneNo = in.readString();
        IDNo = in.readString();
        bankName = in.readString();
        cardSuffix = in.readString();
        billRef = in.readString();
        smsCode = in.readString();
        province = in.readString();
        provinceNo = in.readString();
        city = in.readString();
        cityNo = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(realName);
        dest.writeString(phoneNo);
        dest.writeString(IDNo);
        dest.writeString(bankName);
        dest.writeString(cardSuffix);
        dest.writeString(billRef);
        dest.writeString(smsCode);
        dest.writeString(province);
        dest.writeString(provinceNo);
        dest.writeString(city);
        dest.writeString(cityNo);
        dest.writeString(branchName);
        dest.writeString(branchCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
