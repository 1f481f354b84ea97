/*
 * Collects a bank card number, real name, ID number and phone number, then either applies for
 * payment (tag 1) or binds the card (any other tag). initViews reads the tag and charge amount
 * from the arguments, attaches text watchers and agreement spans, and leaves the next button
 * disabled until updateNextButtonState finds all four fields valid. A next-step click checks the
 * fields again with PhoneMaskUtil, fills a reused BankInfo and starts a presenter. Results come
 * back through ApplyPayCallback and BindCardCallback. A bind result that needs an SMS code stores
 * the bill reference on that BankInfo and stacks PhoneCaptchaFragment over this form.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.ApplyPayCallback;
import com.easemob.redpacketsdk.callback.BindCardCallback;
import com.easemob.redpacketsdk.presenter.impl.ApplyPayPresenter;
import com.easemob.redpacketsdk.presenter.impl.BindCardPresenter;
import com.easemob.redpacketsdk.presenter.impl.CardBinPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseCaptchaFragment;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.PhoneMaskUtil;
import com.easemob.redpacketui.watcher.BankCardTextWatcher;

public class BindBankCardFragment extends BaseCaptchaFragment implements View.OnClickListener,
        ApplyPayCallback, BindCardCallback {

    LinearLayout additionalMsgLayout;
    TextView bankNameView;

    EditText cardNumberInput;
    EditText realNameInput;
    private EditText idCardInput;
    private EditText phoneInput;
    private Button nextButton;

    /**
     * Kept in a field because isCardNumberValid reads its hasCardLength and cardLength state to
     * decide whether an exact length is required.
     */
    BankCardTextWatcher cardNumberWatcher;
    /**
     * Created on the first submit that passes validation and reused on later ones; it is set
     * before any presenter is created, and toPhoneCaptcha writes billRef into this same object.
     */
    private BankInfo bankInfo;

    /**
     * Tag 1 selects the pay flow and its layout. Tags 2, 3 and 4 only change the header text. Any
     * other value uses the bind flow with an empty header.
     */
    private int fromTag;
    private String chargeAmount;

    /**
     * Arguments go into a Bundle so they survive fragment re-creation; initViews reads them back
     * under the same keys.
     */
    public static BindBankCardFragment newInstance(int tag, String moneyAmount) {
        BindBankCardFragment fragment = new BindBankCardFragment();
        Bundle args = new Bundle();
        args.putInt("bind_from_tag", tag);
        args.putString("extra_charge_amount", moneyAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Without arguments fromTag stays 0, so the header text is empty and the bind flow is
        // used.
        if (getArguments() != null) {
            fromTag = getArguments().getInt("bind_from_tag");
            chargeAmount = getArguments().getString("extra_charge_amount");
        }

        TextView tvDocument = (TextView) view.findViewById(R.id.tv_document_message);
        tvDocument.setText(getDocumentMessage());

        additionalMsgLayout = (LinearLayout) view.findViewById(R.id.layout_additional_msg);
        bankNameView = (TextView) view.findViewById(R.id.tv_bank_name);
        cardNumberInput = (EditText) view.findViewById(R.id.ed_bankcard_number);
        realNameInput = (EditText) view.findViewById(R.id.ed_real_name);
        idCardInput = (EditText) view.findViewById(R.id.ed_id_card_number);
        phoneInput = (EditText) view.findViewById(R.id.ed_phone_number);
        nextButton = (Button) view.findViewById(R.id.bind_bankcard_next_step);

        // Only tag 1 relabels the button and shows the amount-agreement row.
        if (fromTag == 1) {
            nextButton.setText(getString(R.string.btn_ok));
            view.findViewById(R.id.layout_amount_agreement).setVisibility(View.VISIBLE);
        }

        cardNumberWatcher = new CardNumberWatcher(this, cardNumberInput);

        cardNumberInput.addTextChangedListener(cardNumberWatcher);
        realNameInput.addTextChangedListener(new RealNameWatcher(this));
        idCardInput.addTextChangedListener(new IdCardWatcher(this));
        phoneInput.addTextChangedListener(new PhoneNumberWatcher(this, phoneInput));

        View hintView = view.findViewById(R.id.iv_phone_number);
        View nextStep = view.findViewById(R.id.bind_bankcard_next_step);
        hintView.setOnClickListener(this);
        nextStep.setOnClickListener(this);

        // Starts disabled; only updateNextButtonState re-enables it, once all four inputs pass.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);

        TextView tvAmountAgreement = (TextView) view.findViewById(R.id.tv_amount_agreement);
        tvAmountAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString agreementAmountStr = new SpannableString(getString(R.string
                .operation_tpy_agreement));
        // The click span and the color span share the fixed range of characters 12 to 24 of the
        // string resource, so the resource must be at least 24 characters long or setSpan throws.
        agreementAmountStr.setSpan(new AmountAgreementLinkSpan(this), 12, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementAmountStr.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.button_blue)), 12, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAmountAgreement.setText(agreementAmountStr);

        TextView tvUserAgreement = (TextView) view.findViewById(R.id.tv_user_agreement);
        SpannableString agreementStr = new SpannableString(getString(R.string.operation_user_agreement));
        // Here the link runs from character 8 to the end of the string, so any text after that
        // point also becomes clickable.
        agreementStr.setSpan(new AgreementLinkSpan(this), 8, agreementStr.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementStr.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.button_blue)), 8, agreementStr.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAgreement.setText(agreementStr);
    }

    @Override
    public void applyPayError(String errorCode, String errorMsg) {
        // A failed payment request drops the loading indicator and shows the server message.
        hideLoading();
        showToastMsg(errorMsg);
    }

    @Override
    public void applyPaySuccess(BankInfo bankInfo) {
        // Hands the returned BankInfo back to the starting activity as a RESULT_OK extra, then
        // finishes that activity.
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("extra_bank_info", bankInfo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_bind_bankcard;
    }

    public void queryCardBin(final String cardNumber) {
        // A new presenter and callback are built for each lookup; CardBinQueryCallback gets this
        // fragment so it can report the result back.
        new CardBinPresenter(context, new CardBinQueryCallback(this)).getCardBin(cardNumber);
    }

    /**
     * Maps tags 1 to 4 to their header strings; any other tag returns the empty string.
     */
    public String getDocumentMessage() {
        String document = "";
        if (fromTag == 1) {
            document = getString(R.string.document_add_pay_bankcard);

        } else if (fromTag == 3) {
            document = getString(R.string.document_add_bankcard_verify_identity);

        } else if (fromTag == 2) {
            document = getString(R.string.document_add_bankcard);

        } else if (fromTag == 4) {
            document = getString(R.string.document_recover_pwd);
        }
        return document;
    }

    /**
     * Enabled only when all four checks pass, e.g. a 16-digit card with no known length, a
     * non-empty name, an 18-character ID and 11 phone digits.
     */
    public void updateNextButtonState() {
        if (isCardNumberValid() && isRealNameValid() && isIdCardValid() && isPhoneValid()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Spaces are stripped first. If the watcher knows the card length, the digit count must equal
     * it exactly; otherwise any count of 16 or more passes. For example, "6222 0212 3456 7890" (16
     * digits) passes when no length is known but fails when cardLength is 19.
     */
    public boolean isCardNumberValid() {
        String cardNumberStr = cardNumberInput.getText().toString().replace(" ", "");
        return cardNumberWatcher.hasCardLength && cardNumberStr.length() == cardNumberWatcher.cardLength
                || !cardNumberWatcher.hasCardLength && cardNumberStr.length() >= 16;
    }

    public boolean isRealNameValid() {
        return !TextUtils.isEmpty(realNameInput.getText().toString());
    }

    /**
     * Checks only the length, 15 or 18 characters; the content is checked at submit time by
     * PhoneMaskUtil.
     */
    public boolean isIdCardValid() {
        return idCardInput.getText().toString().length() == 15
                || idCardInput.getText().toString().length() == 18;
    }

    /**
     * Counts the characters left after removing spaces, so "138 0000 0000" counts 11 and passes.
     */
    public boolean isPhoneValid() {
        return phoneInput.getText().toString().replace(" ", "").length() == 11;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils flags as too fast are dropped before any handling.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_phone_number) {
            HintMessageDialog.newInstance(getString(R.string.msg_phone_hint), 100)
                    .show(obtainFragmentManager(), "HintMessageDialog");
        }

        if (id == R.id.bind_bankcard_next_step) {
            String bankCardNumber = cardNumberInput.getText().toString().replace(" ", "");
            String realName = realNameInput.getText().toString();
            String idCard = idCardInput.getText().toString();
            String phoneNumber = phoneInput.getText().toString().replace(" ", "");
            // Checks run in field order and only the first failure is shown as a toast; nothing is
            // sent until every check passes.
            if (!PhoneMaskUtil.isBankCardNumber(bankCardNumber)) {
                showToastMsg(getString(R.string.error_is_bankcard_number));
            } else if (TextUtils.isEmpty(realName)) {
                showToastMsg(getString(R.string.error_name_isnull));
            } else if (!PhoneMaskUtil.isIdCardNumber(idCard)) {
                showToastMsg(getString(R.string.error_is_id_card_number));
            } else if (!PhoneMaskUtil.isPhoneNumber(phoneNumber)) {
                showToastMsg(getString(R.string.error_is_phone_number));
            } else {
                // The same BankInfo is reused on resubmission, so values from an earlier attempt,
                // such as billRef, remain on it until they are overwritten.
                if (bankInfo == null) {
                    bankInfo = new BankInfo();
                }
                bankInfo.cardNo = bankCardNumber;
                bankInfo.realName = realName;
                bankInfo.phoneNo = phoneNumber;
                bankInfo.IDNo = idCard;
                // The bank name is taken from the on-screen label, trimmed.
                bankInfo.bankName = bankNameView.getText().toString().trim();
                bankInfo.cardSuffix = PhoneMaskUtil.getCardSuffix(bankCardNumber);

                // Tag 1 charges chargeAmount through ApplyPayPresenter; every other tag binds the
                // card with BindCardPresenter, which is passed 1001 as given.
                if (fromTag == 1) {
                    ApplyPayPresenter presenter = new ApplyPayPresenter(context, BindBankCardFragment.this);
                    presenter.applyPay(bankInfo, chargeAmount);
                } else {
                    BindCardPresenter presenter = new BindCardPresenter(context, 1001, BindBankCardFragment.this);
                    presenter.bindBankCard(bankInfo);
                }
                // Loading is shown after the request is started; each callback path hides it
                // again.
                showLoading();
            }
        }
    }

    @Override
    public void onError(String error, String msg) {
        // A failed bind hides the loading indicator and shows the message.
        hideLoading();
        showToastMsg(msg);
    }

    @Override
    public void toPhoneCaptcha(String billRef) {
        // Stores the bill reference on bankInfo for the captcha step and retitles the host, which
        // must be an RPBankCardActivity or the cast fails. It then hides this form and adds
        // PhoneCaptchaFragment on the back stack, so Back returns to the filled-in form.
        hideLoading();
        bankInfo.billRef = billRef;
        ((RPBankCardActivity) getActivity()).setTitle(context.getString(R.string.input_sms_captcha));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(BindBankCardFragment.this);
        ft.addToBackStack(null);
        ft.add(R.id.bc_fragment_container, PhoneCaptchaFragment.newInstance(bankInfo), "phone_captcha")
                .commit();
    }

    @Override
    public void startCountdown(String count) {

    }
}
