package com.easemob.redpacketui.ui.dialog;

/**
 * State shared by the pay dialogs.
 */
public class EaseConstant {
    /**
     * How the pay password dialog pays: 0 from the change (pay password), 1 by the bound card (SMS
     * code). BaseMoneyFragment writes it when it chooses that dialog.
     */
    public static int payType;
}
