/*
 * Pull-to-refresh works by changing the height of the header's inner layout in onTouchEvent. Drags
 * at the top of the list add half their distance. On release, the header either snaps to
 * pullHeight and calls onRefresh, or collapses to 0. The refreshing and loading flags block repeat
 * calls until the owner calls stopRefresh or stopLoadMore once its data arrives. The footer stays
 * hidden until setPullLoadEnable(true).
 */
package galrovex.jiushiqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的 ListView。自己只加一个头部（刷新头，位置 0）和一个尾部（加载更多）。
 * 在列表顶部下拉超过刷新头的高度后松开即刷新；点尾部的“加载更多”即加载。
 */
public class XListView extends ListView {
	private LinearLayout headerContent;
	private TextView headerHint, headerTime;
	private TextView footerView;
	private IXListViewListener listener;
	/**
	 * refreshing and loading are set when the listener is called and cleared only by stopRefresh
	 * and stopLoadMore.
	 */
	private boolean pullLoadEnable, refreshing, loading;
	/**
	 * -1 means no drag is in progress; the next MOVE then only records its position.
	 */
	private float lastY = -1;
	private int pullHeight;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp converted to pixels: on a screen of density 2.0, 120 px.
		pullHeight = (int) (60 * getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		// The inner content starts at height 0, so the header takes no space until it is dragged.
		// The outer layout wraps it so that its height can change.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable and with no data, so taps on the header do not count as item clicks.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setText("加载更多");
		footerView.setGravity(Gravity.CENTER);
		// A quarter of pullHeight above and below: 30 px each at density 2.0.
		footerView.setPadding(0, pullHeight / 4, 0, pullHeight / 4);
		footerView.setVisibility(GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while a load is running, while loading is disabled, or when no
				// listener is set.
				if (pullLoadEnable && !loading && listener != null) {
					loading = true;
					footerView.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// GONE removes the footer's height, so the list ends at its last row.
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped at 0, because -1 and -2 mean match_parent and wrap_content to LayoutParams.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getRawY is measured on the screen, so resizing the header does not move the
			// reference point.
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE can arrive without a DOWN seen here; the first one then gives dy 0 and only
			// sets the start point.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The drag is taken only at the top of the list and not during a refresh. A downward
			// move grows the header, and while the header is open an upward move shrinks it.
			if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || getHeaderHeight() > 0)) {
				// Half the finger distance: a 100 px drag adds 50 px of header.
				setHeaderHeight(getHeaderHeight() + (int) (dy / 2));
				headerHint.setText(getHeaderHeight() >= pullHeight ? "松开刷新" : "下拉刷新");
				// Consumes the move so the list does not scroll at the same time.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				// A header at pullHeight or taller, with a listener set, starts a refresh and
				// holds the header at exactly pullHeight: dragged to 150 px with a pullHeight of
				// 120, it snaps to 120.
				if (getHeaderHeight() >= pullHeight && listener != null) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					setHeaderHeight(pullHeight);
					listener.onRefresh();
				} else {
					// A short pull, or one with no listener, collapses the header without any
					// call.
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Events not consumed above, including UP, still reach ListView for scrolling, clicks and
		// flings.
		return super.onTouchEvent(ev);
	}
}
