/*
 * Finishes a switch between random and average mode once the slide animation ends, by converting
 * the amount field to its new meaning and relabelling the form. The fragment has already flipped
 * isRandom, so a true flag means the field held a per-packet sum and now must hold the total. Only
 * the end callback does any work.
 */
package com.easemob.redpacketui.ui.dialog;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketui.R;

class TypeSwitchAnimatorListener implements Animator.AnimatorListener {

    final GroupPacketFragment fragment;

    TypeSwitchAnimatorListener(GroupPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        String amountString = fragment.amountEdit.getText().toString();
        String countString = fragment.countEdit.getText().toString();
        String moneyResult = "";
        if (!TextUtils.isEmpty(amountString) && !TextUtils.isEmpty(countString)) {

            double moneyInput = Double.valueOf(amountString);
            int countInput = Integer.valueOf(countString);
            // A count of 0 is treated as 1, so the division below is never by zero and the amount
            // stays unchanged.
            int flag = 1;
            if (countInput == 0) {
                flag = 1;
            } else {
                flag = countInput;
            }
            double singleMoney = moneyInput;
            // Example with count 4: switching to random turns 2.5 per packet into 10, and
            // switching to average turns 10 into 2.5. Setting the text below fires
            // AmountTextWatcher, which checks the new value again.
            if (fragment.isRandom) {
                singleMoney = moneyInput * flag;
                moneyResult = fragment.formatMoney(singleMoney);
            } else {
                singleMoney = moneyInput / flag;
                moneyResult = fragment.formatMoney(singleMoney);
            }
            fragment.amountEdit.setText(moneyResult);
        }
        // The labels are set even when either field is empty, so the form text always matches the
        // current mode.
        if (fragment.isRandom) {
            fragment.totalText.setText(fragment.context.getString(R.string.group_money_total));
            fragment.randomIcon.setVisibility(View.VISIBLE);
            fragment.typeInfoText.setText(fragment.context.getString(R.string.group_rule_tips_random));
            fragment.changeTypeText.setText(fragment.context.getString(R.string.group_change_normal));
        } else {// 普通红包
            fragment.totalText.setText(fragment.context.getString(R.string.group_money_every));
            fragment.randomIcon.setVisibility(View.GONE);
            fragment.typeInfoText.setText(fragment.context.getString(R.string.group_rule_tips_normal));
            fragment.changeTypeText.setText(fragment.context.getString(R.string.group_change_random));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
