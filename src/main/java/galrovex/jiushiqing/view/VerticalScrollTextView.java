/*
 * Cycles titles by posting the same Runnable on the view's own message queue. updateUI removes any
 * pending run before reposting, so at most one is queued and repeated calls do not speed up the
 * rotation. setList only shows the first title; the timer starts with the first updateUI.
 */
package galrovex.jiushiqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import galrovex.jiushiqing.entity.Sentence;

/** 一条一条轮流显示标题的 TextView；getIndex() 是正在显示的那条。updateUI() 换到下一条，之后每 3 秒再换。 */
public class VerticalScrollTextView extends TextView {
	private static final long DELAY = 3000;
	private List<Sentence> list;
	private int index;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			updateUI();
		}
	};

	public VerticalScrollTextView(Context context) {
		super(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(List<Sentence> list) {
		this.list = list;
		// The timer does not start here. The first updateUI call then moves on to the second
		// title.
		index = 0;
		show();
	}

	public void updateUI() {
		removeCallbacks(next);
		// With no titles the rotation stops: the callback was just removed and nothing is
		// reposted.
		if (list == null || list.isEmpty()) {
			return;
		}
		// Wraps around: with 3 titles, index goes 0, 1, 2, 0.
		index = (index + 1) % list.size();
		show();
		postDelayed(next, DELAY);
	}

	public int getIndex() {
		return index;
	}

	private void show() {
		// An empty list sets no text, since 0 is not below a size of 0.
		if (index < list.size()) {
			setText(list.get(index).getTitle());
		}
	}
}
