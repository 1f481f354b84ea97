/*
 * Builds a titled list dialog without showing it; the caller may add buttons and must call show().
 */
package galrovex.jiushiqing.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AndroidUtil {

	/** 带标题的单击列表对话框。 */
	public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items, String title,
			DialogInterface.OnClickListener listener) {
		// The listener gets the index of the tapped item as its which argument.
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener);
	}
}
