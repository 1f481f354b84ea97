// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answers of SendPacketPresenter. */
public interface SendPacketCallback {
    void sendPacketToChat(String redPacketId);

    void sendPacketError(String code, String message);

    /** The change password was wrong. */
    void showPayPwdErrorDialog(String code, String message);

    /** This device must first confirm an SMS code. */
    void showDeviceSmsDialog(String phoneNo, String billRef);
}
