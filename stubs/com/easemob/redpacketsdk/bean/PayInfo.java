// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** How a packet can be paid: the change balance and the bound card. */
public class PayInfo implements Parcelable {
    public double balance;
    public boolean isChangeAvailable;
    public boolean isBindCard;
    /** 0 change, 1 bound card, 2 a card is being bound. */
    public int payType;
    public String bankName;
    public String cardSuffix;
    public String billRef;
    public String cardNo;
    public String IDNo;
    public String realName;
    public String phoneNo;
    public String smsCode;
    /** What may still be paid today in one packet, and by the bound card. */
    public String singleRemain;
    public String jdRemain;

    public PayInfo() {
    }

    protected PayInfo(Parcel in) {
        balance = in.readDouble();
        isChangeAvailable = in.readInt() != 0;
        isBindCard = in.readInt() != 0;
        payType = in.readInt();
        bankName = in.readString();
        cardSuffix = in.readString();
        billRef = in.readString();
        cardNo = in.readString();
        IDNo = in.readString();
        realName = in.readString();
        phoneNo = in.readString();
        smsCode = in.readString();
        singleRemain = in.readString();
        jdRemain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(balance);
        dest.writeInt(isChangeAvailable ? 1 : 0);
        dest.writeInt(isBindCard ? 1 : 0);
        dest.writeInt(payType);
        dest.writeString(bankName);
        dest.writeString(cardSuffix);
        dest.writeString(billRef);
        dest.writeString(cardNo);
        dest.writeString(IDNo);
        dest.writeString(realName);
        dest.writeString(phoneNo);
        dest.writeString(smsCode);
        dest.writeString(singleRemain);
        dest.writeString(jdRemain);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
