package com.easemob.redpacketui.utils;

/**
 * Checks and masks of card, identity card and phone numbers.
 */
public class PhoneMaskUtil {

    public static boolean isBankCardNumber(String cardNumber) {
        return cardNumber.matches("\\d{16,19}");
    }

    /**
     * 15 digits, or 17 digits and a check character.
     */
    public static boolean isIdCardNumber(String idCard) {
        return idCard.matches("\\d{15}|\\d{17}[0-9Xx]");
    }

    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1\\d{10}");
    }

    /**
     * The last four digits.
     */
    public static String getCardSuffix(String cardNumber) {
        return cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
    }

    /**
     * 13812345678 gives 138****5678; a shorter number is returned as it is.
     */
    public static String maskPhoneNumber(String phone) {
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
