/*
 * Builds the bar without a layout file: the constructor reads two standard attributes, creates
 * four children through one helper and adds them left to right, with the title taking the leftover
 * width. Both right-hand areas start hidden and share one click listener; callers reveal them
 * through the visibility setters. Each child has a fixed id, so code can also find it by id.
 */
package com.easemob.redpacketui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * Title bar of the wallet screens, built in code: a back area on the left, the title, and on the
 * right an image area and a text area. In a layout, android:text gives the title and android:hint
 * the right text.
 */
public class RPTitleBar extends LinearLayout {

    private final TextView leftLayout;
    private final TextView titleView;
    private final ImageView rightImageLayout;
    private final TextView rightTextLayout;

    public RPTitleBar(Context context) {
        // Without attributes, the title and the right text are null and show empty.
        this(context, null);
    }

    public RPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0xD2, 0x4F, 0x44));
        // android.R.attr.text and hint, in ascending id order as obtainStyledAttributes needs
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        // Indices 0 and 1 follow the order of the attribute array passed above.
        String title = a.getString(0);
        String rightText = a.getString(1);
        // The strings must be read before recycling, since the array goes back to the framework.
        a.recycle();

        leftLayout = textView(context, R.id.rp_title_left, context.getString(R.string.rp_title_back));
        titleView = textView(context, R.id.rp_title_text, title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        rightImageLayout = new ImageView(context);
        rightImageLayout.setId(R.id.rp_title_right_image);
        rightImageLayout.setImageResource(android.R.drawable.ic_menu_more);
        rightImageLayout.setVisibility(GONE);
        rightTextLayout = textView(context, R.id.rp_title_right_text, rightText);
        rightTextLayout.setVisibility(GONE);

        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 lets the title fill whatever the side views leave, so its centred
        // text sits between them.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightImageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(rightTextLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView textView(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightImageLayout.setOnClickListener(listener);
        // Both right areas share this listener; a handler that must tell them apart can check the
        // view id.
        rightTextLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightImageLayoutVisibility(int visibility) {
        rightImageLayout.setVisibility(visibility);
    }

    public void setRightTextLayoutVisibility(int visibility) {
        rightTextLayout.setVisibility(visibility);
    }
}
