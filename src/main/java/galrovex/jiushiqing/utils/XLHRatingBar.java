/*
 * A rating row drawn as ★ text views, five by default. setCountNum rebuilds the children,
 * setCountSelected only recolors them, and a star's click selects and then notifies. The selection
 * count is the only state shared between rebuilding and recoloring.
 */
package galrovex.jiushiqing.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 一排星星：点第 i 颗（从 1 数）就选中前 i 颗，并通知 OnRatingChangeListener。 */
public class XLHRatingBar extends LinearLayout {
	/**
	 * Opaque ARGB colors passed to setTextColor.
	 */
	private static final int COLOR_SELECTED = 0xFFFFA000;
	private static final int COLOR_UNSELECTED = 0xFFBDBDBD;
	/**
	 * Stars are lit from the left, and 0 lights none. The value is not clamped, so a count above
	 * the star count lights them all.
	 */
	private int countSelected;
	private OnRatingChangeListener onRatingChangeListener;

	public interface OnRatingChangeListener {
		void onChange(int countSelected);
	}

	public XLHRatingBar(Context context) {
		this(context, null);
	}

	public XLHRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Builds the default five stars; countSelected is still 0 here, so all of them start
		// unselected.
		setCountNum(5);
	}

	public void setCountNum(int countNum) {
		removeAllViews();
		for (int i = 0; i < countNum; i++) {
			// 1-based, and final so each listener captures its own star's number: the third star
			// gives 3.
			final int index = i + 1;
			TextView star = new TextView(getContext());
			star.setText("★");
			star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is applied before the listener runs, so the listener sees the
					// new colors.
					setCountSelected(index);
					if (onRatingChangeListener != null) {
						onRatingChangeListener.onChange(index);
					}
				}
			});
			addView(star);
		}
		// Keeps an earlier selection but cuts it to the new count, and colors the new children: 4
		// selected followed by setCountNum(3) leaves 3.
		setCountSelected(Math.min(countSelected, countNum));
	}

	/**
	 * Does not call the listener; only clicks do.
	 */
	public void setCountSelected(int countSelected) {
		this.countSelected = countSelected;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i < countSelected ? COLOR_SELECTED : COLOR_UNSELECTED);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}
}
