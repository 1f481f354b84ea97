package com.easemob.redpacketui.ui.dialog;

/**
 * Identity card field: updates the next button, as the name field does.
 */
class IdCardWatcher extends RealNameWatcher {

    IdCardWatcher(BindBankCardFragment fragment) {
        super(fragment);
    }
}
