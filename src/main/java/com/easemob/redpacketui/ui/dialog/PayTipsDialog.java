/*
 * Shows payment hints and limit notices chosen by a status code. The two factories store the
 * status with either a PayInfo or a message in the arguments. onCreate reads them back and, for
 * status 5 only, takes the target fragment as the retry listener. onViewCreated then sets the
 * title, message and buttons for that status. Either button dismisses the dialog and, depending on
 * the status, opens RPBankCardActivity with tag 4 or 3 or calls the retry listener.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private OnRetryClickListener retryListener;
    private PayInfo payInfo;
    private String message;
    /**
     * -1 remains only when no arguments were set; no branch in initViews matches it, so the
     * default title shows with the message as null.
     */
    private int payStatus = -1;

    /**
     * Statuses 0 and 2 read fields of payInfo when the views are built, so they need this factory
     * rather than the message one.
     */
    public static PayTipsDialog newInstance(int status, PayInfo payInfo) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("pay_status", status);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Statuses 4, 5 and 7 show this message; statuses 0 to 3 replace it with a built-in string.
     */
    public static PayTipsDialog newInstance(int status, String message) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putInt("pay_status", status);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_tips_dialog, null, false);
    }

    private void initViews(View v) {

        View dividerLine = v.findViewById(R.id.dialog_hint_divider);
        TextView okButton = (TextView) v.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        TextView cancelButton = (TextView) v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        TextView titleText = (TextView) v.findViewById(R.id.tv_title);
        TextView msgText = (TextView) v.findViewById(R.id.tv_msg);

        // The generic hint title stays for statuses 1, 5 and 7, which set no title of their own.
        String title = context.getString(R.string.hint_title);

        if(payStatus == 3){
            title = context.getString(R.string.limit_hint_title);
            message = context.getString(R.string.single_out_msg);
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        else if(payStatus == 2){
            title = context.getString(R.string.limit_hint_title);
            // The format string from resources receives singleRemain; status 0 below fills in bank
            // name, card suffix and remaining amount the same way.
            message = String.format(context.getString(R.string.single_limit_msg), payInfo.singleRemain);
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }else if(payStatus == 0){
            title = context.getString(R.string.limit_hint_title);
            message = String.format(context.getString(R.string.jd_limit_msg), payInfo.bankName, payInfo.cardSuffix, payInfo.jdRemain);
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }else if(payStatus == 1){
            message = context.getString(R.string.change_limit_msg);
        }else if(payStatus == 4){
            // Status 4 keeps the message from the arguments and shows only the OK button.
            title = context.getString(R.string.sms_error_title);
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        else if(payStatus == 5){
            // Status 5 relabels the buttons; onClick makes cancel open password recovery and OK
            // call onRetryClick.
            cancelButton.setText(R.string.btn_str_forget_pwd);
            okButton.setText(R.string.btn_retry);
        }
        else if(payStatus == 7){
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            okButton.setText(R.string.btn_know);
        }

        titleText.setText(title);
        msgText.setText(message);
    }

    @Override public void onClick(View v) {
        // The two button checks are separate ifs, and each dismisses before it launches anything.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if (payStatus == 5) {
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                // Tag 4 opens RPBankCardActivity with the forget-password title and recover hint.
                intent.putExtra("bind_from_tag", 4);
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.btn_ok) {
            dismiss();
            if (payStatus == 1) {
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                // For status 1, OK opens RPBankCardActivity with tag 3, the set-pay-password flow.
                intent.putExtra("bind_from_tag", 3);
                startActivity(intent);
            }
            if (payStatus == 5) {
                retryListener.onRetryClick();
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payInfo = getArguments().getParcelable("pay_info");
            payStatus = getArguments().getInt("pay_status");
            message = getArguments().getString("message");
        }
        if (payStatus == 5) {
            try {
                // For status 5 the caller must set a target fragment that implements
                // OnRetryClickListener; a target of another type fails here with a clearer
                // message.
                retryListener = (OnRetryClickListener) getTargetFragment();
            } catch (ClassCastException e) {
                throw new ClassCastException("Calling Fragment must implement OnRetryClickListener");
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are set up here, after onCreate has filled payStatus, payInfo and message from
        // the arguments.
        initViews(view);
    }

    public interface OnRetryClickListener{
        void onRetryClick();
    }

}
