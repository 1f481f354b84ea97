package galrovex.jiushiqing.view;

import android.support.v4.app.Fragment;

/**
 * Base of the Messages tab. Despite its name it is a support Fragment.
 */
public class FragActivity extends Fragment {
}
