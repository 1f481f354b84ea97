package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * A hint with OK and cancel. Code 100 is a plain notice with OK only; other codes ask a question,
 * whose answer goes to the callback.
 */
public class HintMessageDialog extends DialogFragment implements View.OnClickListener {

    private String message;
    private int code;
    private HintDialogCallback callback;

    public static HintMessageDialog newInstance(String msg, int code) {
        HintMessageDialog dialog = new HintMessageDialog();
        Bundle args = new Bundle();
        args.putString("hint_msg", msg);
        args.putInt("hint_code", code);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(HintDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            message = getArguments().getString("hint_msg");
            code = getArguments().getInt("hint_code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_hint_message_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_hint_msg)).setText(message);
        view.findViewById(R.id.btn_hint_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_hint_cancel).setOnClickListener(this);
        if (code == 100) {
            view.findViewById(R.id.btn_hint_cancel).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.btn_hint_ok) {
            callback.onHintConfirm();
        } else {
            callback.onHintCancel();
        }
    }

    /**
     * OK calls onHintConfirm and cancel onHintCancel. Implementers override what they use: by
     * default OK opens the bind-card flow (openBindBankCard) and the rest do nothing.
     */
    public interface HintDialogCallback {
        default void onHintConfirm() {
            openBindBankCard();
        }

        default void onHintCancel() {
        }

        default void openBindBankCard() {
        }

        default void onCardInfoReady() {
        }
    }
}
