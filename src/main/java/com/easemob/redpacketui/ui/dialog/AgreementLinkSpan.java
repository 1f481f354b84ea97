/*
 * Clickable span for the user-agreement text in BindBankCardFragment: a tap opens
 * RPWebViewActivity with a webview_from extra, and the link is drawn in the blue button color with
 * no underline.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPWebViewActivity;

/**
 * 用户协议点击
 */
class AgreementLinkSpan extends ClickableSpan {
    final BindBankCardFragment fragment;

    AgreementLinkSpan(BindBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // Uses the fragment's context, so the fragment must still be attached when the link is
        // tapped; the extra value 1008 is passed on as is.
        Intent intent = new Intent(fragment.context, RPWebViewActivity.class);
        intent.putExtra("webview_from", 1008);
        fragment.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(fragment.getResources().getColor(R.color.button_blue));
        ds.setUnderlineText(false);
    }
}
