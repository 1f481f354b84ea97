package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.view.View;

import com.easemob.redpacketui.ui.activity.RPWebViewActivity;

/**
 * Link to the amount (fund account) agreement, page 1009 of RPWebViewActivity; drawn as AgreementLinkSpan.
 */
class AmountAgreementLinkSpan extends AgreementLinkSpan {

    AmountAgreementLinkSpan(BindBankCardFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(fragment.context, RPWebViewActivity.class);
        intent.putExtra("webview_from", 1009);
        fragment.startActivity(intent);
    }
}
