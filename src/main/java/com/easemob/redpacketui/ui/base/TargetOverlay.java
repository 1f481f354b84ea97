package com.easemob.redpacketui.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * Puts a loading or error view in the place of a screen's target view and puts the target back.
 */
class TargetOverlay {
    private View target;
    private View cover;

    /**
     * While a cover is shown the target is out of the view tree (a lookup finds nothing), so the
     * remembered target is the one covered again.
     */
    void show(View targetView, View coverView) {
        if (cover != null) {
            targetView = target;
            restore();
        }
        if (targetView == null || !(targetView.getParent() instanceof ViewGroup)) {
            return;
        }
        swap(targetView, coverView);
        target = targetView;
        cover = coverView;
    }

    void restore() {
        if (cover != null && cover.getParent() instanceof ViewGroup) {
            swap(cover, target);
        }
        cover = null;
    }

    private static void swap(View out, View in) {
        ViewGroup parent = (ViewGroup) out.getParent();
        int index = parent.indexOfChild(out);
        parent.removeViewAt(index);
        parent.addView(in, index, out.getLayoutParams());
    }

    static View loadingView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.rp_loading_view);
        layout.setClickable(true);
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    /**
     * An empty message shows the no-network text.
     */
    static View errorView(Context context, String msg, View.OnClickListener retryListener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(R.id.rp_error_view);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        TextView msgView = new TextView(context);
        msgView.setId(R.id.rp_error_msg);
        msgView.setGravity(Gravity.CENTER);
        msgView.setText(TextUtils.isEmpty(msg) ? context.getString(R.string.no_network_conected) : msg);
        layout.addView(msgView);
        Button retry = new Button(context);
        retry.setId(R.id.rp_error_retry);
        retry.setText(R.string.btn_retry);
        retry.setOnClickListener(retryListener);
        layout.addView(retry);
        return layout;
    }
}
