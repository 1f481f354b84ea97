package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPWebViewActivity;

/**
 * Link to the amount (fund account) agreement, page 1009 of RPWebViewActivity.
 */
class AmountAgreementLinkSpan extends ClickableSpan {
    final BindBankCardFragment fragment;

    AmountAgreementLinkSpan(BindBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(fragment.context, RPWebViewActivity.class);
        intent.putExtra("webview_from", 1009);
        fragment.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(fragment.getResources().getColor(R.color.button_blue));
        ds.setUnderlineText(false);
    }
}
