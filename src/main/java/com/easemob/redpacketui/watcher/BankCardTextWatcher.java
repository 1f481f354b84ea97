package com.easemob.redpacketui.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits. hasCardLength and cardLength hold the number of
 * digits of the card's bank once it is known.
 */
public class BankCardTextWatcher implements TextWatcher {

    public boolean hasCardLength;
    public int cardLength;
    protected final EditText editText;
    /** true while this watcher rewrites the text itself */
    protected boolean formatting;

    public BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (spaceBefore(i)) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }

    /** Whether a space goes before the digit at index i: groups of four. */
    protected boolean spaceBefore(int i) {
        return i > 0 && i % 4 == 0;
    }
}
