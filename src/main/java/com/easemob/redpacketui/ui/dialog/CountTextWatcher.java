/*
 * Validates the packet-count field on every edit against the amount field and the fragment's mode,
 * limit and views, mirroring AmountTextWatcher from the count side. Each parsed count is written
 * to fragment.packetCount, so that field follows the text as it is typed. beforeTextChanged paints
 * the related views black first, so a later pass only re-reds what is still wrong. The branch that
 * enables sending is reached when the count is 1 to 100, the amount is non-zero and the per-packet
 * sum lies between the 0.01 floor and maxAmount.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * Keeps the same three labels as AmountTextWatcher, taken in a different constructor order: count
 * label, count unit, money unit.
 */
class CountTextWatcher implements TextWatcher {

    final GroupPacketFragment fragment;
    final TextView moneyCountView;
    final TextView countUnitView;
    final TextView moneyUnitView;

    CountTextWatcher(GroupPacketFragment fragment, TextView moneyCountText, TextView countUnitText, TextView moneyUnitText) {
        this.fragment = fragment;
        this.moneyCountView = moneyCountText;
        this.countUnitView = countUnitText;
        this.moneyUnitView = moneyUnitText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The reset covers the amount views too, since a new count can clear a per-packet error
        // shown on the amount.
        fragment.countEdit.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.amountEdit.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyCountView.setTextColor(fragment.getResources().getColor(R.color.text_black));
        countUnitView.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.totalText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the count disables sending but, unlike the amount watcher, leaves the total
        // preview and packetCount untouched.
        if (s.length() == 0) {
            fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            fragment.sendButton.setClickable(false);
        } else {
            try {
                // A blank amount reads as 0; a non-numeric amount such as "." throws and is caught
                // at the end.
                double amountInput = Double.valueOf(TextUtils.isEmpty(fragment.amountEdit.getText().toString().trim()) ? "0" : fragment.amountEdit.getText().toString().trim());
                // packetCount is stored before any range check, so it can hold 0 or a value above
                // 100 while the field shows an error; onClick parses the field again before
                // sending.
                fragment.packetCount = Integer.valueOf(TextUtils.isEmpty(s.toString().trim()) ? "0" : s.toString().trim());
                if (fragment.packetCount == 0) {// 红包数量不能为零
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);
                    fragment.countEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    countUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.tip_money_count_zero));
                    return;
                }

                if (fragment.packetCount > 100) {// 红包个数不能超过100
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);
                    fragment.countEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    countUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.tip_money_count_limit));
                    return;
                }
                // With no amount yet, sending is just disabled with no tip or red text, so typing
                // the count first does not flag the empty amount.
                if (amountInput == 0) {
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);
                } else {
                    double singleMoney = amountInput;
                    if (fragment.isRandom) {
                        // Example: amount 1 in random mode with count 50 gives 0.02 per packet,
                        // which passes; a count of 101 never gets here because the limit check
                        // above returns first.
                        singleMoney = amountInput / fragment.packetCount;
                    }
                    if (singleMoney < 0.01f) {
                        fragment.amountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        fragment.totalText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                        fragment.sendButton.setClickable(false);
                        fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.input_money_limited_minimum));
                        return;
                    }
                    if (singleMoney > fragment.maxAmount) {
                        fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                        fragment.sendButton.setClickable(false);
                        fragment.amountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        fragment.totalText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        if (fragment.isRandom) {
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput)));
                        } else {
                            // In average mode the preview is amount × count, so changing the count
                            // alone updates the displayed total.
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput * fragment.packetCount)));
                        }
                        String message = String.format(fragment.context.getString(R.string.input_money_limited), fragment.formatMoney(fragment.maxAmount));
                        fragment.showTip(fragment.titleBar, fragment.tipView, message);
                    } else {
                        if (!TextUtils.isEmpty(fragment.amountEdit.getText().toString())) {
                            fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_selector);
                            fragment.sendButton.setClickable(true);
                        }
                        if (fragment.isRandom) {
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput)));
                        } else {
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput * fragment.packetCount )));
                        }
                        fragment.hideTip();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is trimmed here; the count text is left as typed.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
