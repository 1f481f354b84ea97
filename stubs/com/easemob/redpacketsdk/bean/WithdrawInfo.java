// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The bound card a withdrawal goes to, and the withdrawal itself. */
public class WithdrawInfo implements Parcelable {
    public String balance;
    public String bankName;
    public String cardNo;
    public String bankNo;
    public String bankCardId;
    public boolean isCompleteCard;
    public String province;
    public String city;
    public String branchName;
    public String branchCode;
    /** The amount to withdraw, formatted with two decimals. */
    public String withdraw;

    public WithdrawInfo() {
    }

    protected WithdrawInfo(Parcel in) {
        balance = in.readString();
        bankName = in.readString();
        cardNo = in.readString();
        bankNo = in.readString();
        bankCardId = in.readString();
        isCompleteCard = in.readInt() != 0;
        province = in.readString();
        city = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
        withdraw = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(balance);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(bankNo);
        dest.writeString(bankCardId);
        dest.writeInt(isCompleteCard ? 1 : 0);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(withdraw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WithdrawInfo> CREATOR = new Creator<WithdrawInfo>() {
        @Override
        public WithdrawInfo createFromParcel(Parcel in) {
            return new WithdrawInfo(in);
        }

        @Override
        public WithdrawInfo[] newArray(int size) {
            return new WithdrawInfo[size];
        }
    };
}
