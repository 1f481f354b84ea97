package galrovex.jiushiqing.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the Messages tab (conversations and contacts), declared in its layout.
 */
public class ZDYViewPager extends ViewPager {
    public ZDYViewPager(Context context) {
        super(context);
    }

    public ZDYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
