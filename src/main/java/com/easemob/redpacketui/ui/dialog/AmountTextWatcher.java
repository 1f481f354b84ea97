/*
 * Validates the amount field of the group packet form on every edit and keeps the send button, the
 * error colours, the tip and the total preview in step with it. It reads the count field and the
 * mode flag, limit and views held by GroupPacketFragment, and writes back to them directly.
 * beforeTextChanged first paints every related view black, so each onTextChanged pass starts clean
 * and only re-reds what is still wrong. afterTextChanged then trims the typed text to a money
 * format. CountTextWatcher runs the same checks from the count side.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * Holds the three unit and count labels that are not fields of the fragment, so they can be turned
 * red together with the fragment's own views.
 */
class AmountTextWatcher implements TextWatcher {

    final GroupPacketFragment fragment;
    final TextView moneyUnitView;
    final TextView moneyCountView;
    final TextView countUnitView;

    AmountTextWatcher(GroupPacketFragment fragment, TextView moneyUnitText, TextView moneyCountText, TextView countUnitText) {
        this.fragment = fragment;
        this.moneyUnitView = moneyUnitText;
        this.moneyCountView = moneyCountText;
        this.countUnitView = countUnitText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Resetting the colours here, before the new text is checked, means a view turned red by
        // an earlier error goes back to black once that error is gone; only the branches below
        // that find a fault colour it again.
        fragment.amountEdit.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.countEdit.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.totalText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyCountView.setTextColor(fragment.getResources().getColor(R.color.text_black));
        countUnitView.setTextColor(fragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field clears the total preview and disables the send button; no tip is shown.
        if (s.length() == 0) {
            fragment.moneyText.setText("");
            fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            fragment.sendButton.setClickable(false);
        } else {
            try {
                double amountInput = Double.valueOf(s.toString());
                // An empty or blank count field counts as 0 and so falls into the zero-count
                // branch below. A count too big for int, or an amount that is not a number such as
                // a lone dot, throws NumberFormatException and is caught at the end, leaving every
                // view black and the button as it was.
                int countInput = Integer.valueOf(TextUtils.isEmpty(fragment.countEdit.getText().toString().trim()) ? "0" : fragment.countEdit.getText().toString().trim());
                if (countInput == 0) {// 红包数量不能为零
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);
                    fragment.countEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    countUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    // Unlike the other count errors, the zero-count case still shows the typed
                    // amount as the total.
                    fragment.moneyText.setText("￥" + fragment.formatMoney(amountInput));
                    fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.tip_money_count_zero));
                    return;
                }
                if (countInput > 100) {// 红包个数不能超过100
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);
                    fragment.countEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyCountView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    countUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.tip_money_count_limit));
                    return;
                }
                // A value that parses to zero, such as "0" or "0.00", is flagged red with the
                // enter-amount tip, but the total preview is left unchanged.
                if (amountInput == 0) {
                    fragment.amountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.totalText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);
                    fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.input_money_amount));
                } else if (s.toString().startsWith("0") && amountInput > 1) {//第一位不能为零
                    fragment.moneyText.setText("￥");
                    fragment.amountEdit.setText("");
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);
                } else {
                    // In random mode the field holds the total, so the per-packet figure is total
                    // / count; in average mode it already is the per-packet sum. Example: 0.05
                    // over 10 random packets gives 0.005, below the 0.01 floor, so the field is
                    // flagged.
                    double singleMoney = amountInput;
                    if (fragment.isRandom) {
                        singleMoney = amountInput / countInput;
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
                    // The preview still shows the full total when over the limit: the typed amount
                    // in random mode, or amount × count in average mode, so 3 packets of 250 show
                    // 750.
                    if (singleMoney > fragment.maxAmount) {
                        fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                        fragment.sendButton.setClickable(false);
                        fragment.amountEdit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        fragment.totalText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                        moneyUnitView.setTextColor(fragment.getResources().getColor(R.color.money_red_light));

                        if (fragment.isRandom) {
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput)));
                        } else {
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput * countInput)));
                        }
                        String message = String.format(fragment.context.getString(R.string.input_money_limited), fragment.formatMoney(fragment.maxAmount));
                        fragment.showTip(fragment.titleBar, fragment.tipView, message);
                    } else {
                        // The send button is enabled only from this branch; every error branch
                        // above disables it.
                        if (!TextUtils.isEmpty(fragment.countEdit.getText().toString())) {
                            fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_selector);
                            fragment.sendButton.setClickable(true);
                        }
                        if (fragment.isRandom) {
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput)));
                        } else {
                            fragment.moneyText.setText(String.format("￥%s", fragment.formatMoney(amountInput * countInput)));
                        }
                        // Removes any tip left by an earlier error now that the input passes every
                        // check.
                        fragment.hideTip();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged, so the number checked there may still have had an extra
        // decimal digit; this step only tidies the text.
        String input = s.toString();
        int index = input.indexOf(".");
        if (index == 0) {//第一位不能为小数点
            // Clearing the whole field when it begins with a dot fires the watchers again with
            // empty text.
            s.clear();
        } else if (index > 0) {
            String decimal = input.substring(index);
            // decimal includes the dot, so a length above 3 means three or more digits after it.
            // Example: "1.234" has index 1 and decimal ".234", so the character at 4 is removed,
            // giving "1.23". The delete fires the watchers again, so a pasted "1.2345" loses one
            // digit per pass until two remain.
            if (decimal.length() > 3) {//金额小数点后为两位
                s.delete(index + 3, index + 4);
            }
        }
    }
}
