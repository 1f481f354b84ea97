// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;

import java.util.Locale;

/**
 * The account behind the stand-in, kept for this process. It is unpaid: every payment, packet send
 * and withdrawal is refused. The state is package-private: only test code (same package) switches
 * it to paid; there is no public setter.
 */
public final class RPAccount {
    public static final String UNPAID_CODE = "unpaid";
    public static final String UNPAID_MSG = "红包支付服务未开通（账户未付费），不能付款、发红包或提现";

    static boolean paid = false;
    static double balance;
    /** The card bound in this process through the bind-card and SMS steps, or null. */
    static BankInfo card;
    static String cardBankNo;
    /** Province, city and branch of the bound card once CompleteCardPresenter took them. */
    static WithdrawInfo cardDetails;

    private RPAccount() {
    }

    public static boolean isPaid() {
        return paid;
    }

    /** The change balance; an unpaid account has none. */
    public static synchronized double getBalance() {
        return paid ? balance : 0;
    }

    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** Takes the amount from the change; false when unpaid or the change does not cover it. */
    public static synchronized boolean spend(double amount) {
        if (!paid || amount <= 0 || amount > balance + 0.001) {
            return false;
        }
        balance = Math.round((balance - amount) * 100) / 100.0;
        return true;
    }

    public static synchronized void bindCard(BankInfo info, String bankNo) {
        card = info;
        cardBankNo = bankNo;
        cardDetails = null;
    }

    public static synchronized void completeCard(WithdrawInfo details) {
        cardDetails = details;
    }

    /** The bound card as the withdraw screens want it, or null when no card is bound. */
    public static synchronized WithdrawInfo getCardInfo() {
        if (card == null) {
            return null;
        }
        WithdrawInfo info = new WithdrawInfo();
        info.bankName = card.bankName;
        info.cardNo = card.cardNo;
        info.bankNo = cardBankNo;
        info.bankCardId = "card-" + card.cardSuffix;
        info.isCompleteCard = cardDetails != null;
        if (cardDetails != null) {
            info.province = cardDetails.province;
            info.city = cardDetails.city;
            info.branchName = cardDetails.branchName;
            info.branchCode = cardDetails.branchCode;
        }
        return info;
    }

    public static synchronized BankInfo getCard() {
        return card;
    }
}
