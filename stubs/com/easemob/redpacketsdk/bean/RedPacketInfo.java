// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A red packet: one being sent, one shown in detail, or a row (and the header) of the records. */
public class RedPacketInfo implements Parcelable {
    public String moneyAmount;
    public String moneyGreeting;
    /** "rand" or "avg". */
    public String groupMoneyType;
    public int totalCount;
    public int groupMemberCount;
    public String fromNickName;
    public String fromAvatarUrl;
    public String toNickName;
    public String toAvatarUrl;
    public String tradeNo;
    public String payPwd;
    /** Records list row type: 0 header, 1 record, 2 loading row. */
    public int itemType;
    /** "SEND" or "RECEIVE". */
    public String moneyMsgDirect;
    /** 0 not taken, 1 taken, other expired. */
    public int status;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String date;
    /** The receiver's own share of an avg group packet. */
    public String myAmount;

    public RedPacketInfo() {
    }

    protected RedPacketInfo(Parcel in) {
        moneyAmount = in.readString();
        moneyGreeting = in.readString();
        groupMoneyType = in.readString();
        totalCount = in.readInt();
        groupMemberCount = in.readInt();
        fromNickName = in.readString();
        fromAvatarUrl = in.readString();
        toNickName = in.readString();
        toAvatarUrl = in.readString();
        tradeNo = in.readString();
        payPwd = in.readString();
        itemType = in.readInt();
        moneyMsgDirect = in.readString();
        status = in.readInt();
        date = in.readString();
        myAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moneyAmount);
        dest.writeString(moneyGreeting);
        dest.writeString(groupMoneyType);
        dest.writeInt(totalCount);
        dest.writeInt(groupMemberCount);
        dest.writeString(fromNickName);
        dest.writeString(fromAvatarUrl);
        dest.writeString(toNickName);
        dest.writeString(toAvatarUrl);
        dest.writeString(tradeNo);
        dest.writeString(payPwd);
        dest.writeInt(itemType);
        dest.writeString(moneyMsgDirect);
        dest.writeInt(status);
        dest.writeString(date);
        dest.writeString(myAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };
}
