// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answer of CardBinPresenter: the card's bank and its number of digits. */
public interface CardBinCallback {
    void onCardBinSuccess(String bankName, int cardLength);

    void onCardBinError(String code, String msg);
}
