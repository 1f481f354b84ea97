/*
 * Wraps one EditText, limited to six characters, in a LinearLayout. A TextWatcher passes every
 * change to the listener and also reports the input as finished when its length reaches six.
 * Visibility switches the input type between plain numbers and number passwords.
 */
package com.easemob.redpacketui.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of a six-digit password or SMS code. The listener hears every change and, once all six
 * digits are in, the finished input.
 */
public class GridPasswordView extends LinearLayout {

    /**
     * Used both by the length filter and by the completion check.
     */
    private static final int LENGTH = 6;
    private final EditText input;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // LengthFilter drops characters beyond six, so the text never goes past LENGTH and the
        // equality test below marks completion.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        input.setLetterSpacing(1f);
        input.setHint("○○○○○○");
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs before the watcher is attached, so the input starts hidden and this sets nothing
        // off.
        setPasswordVisibility(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are dropped.
                if (listener != null) {
                    String text = s.toString();
                    listener.onTextChanged(text);
                    // Fires each time the length reaches six; deleting one digit and typing it
                    // again calls onInputFinish again.
                    if (text.length() == LENGTH) {
                        listener.onInputFinish(text);
                    }
                }
            }
        });
    }

    /**
     * true shows the digits (SMS codes), false hides them (passwords).
     */
    public void setPasswordVisibility(boolean visible) {
        // TYPE_CLASS_NUMBER keeps a numeric keyboard, and OR-ing in TYPE_NUMBER_VARIATION_PASSWORD
        // masks the digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | (visible ? 0 : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        // Clearing sets off afterTextChanged, so the listener gets onTextChanged("") but not
        // onInputFinish.
        input.setText("");
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
