/*
 * UI helpers: a single progress dialog held in a static field, a dialog built from a layout, and a
 * blank-string test.
 */
package galrovex.jiushiqing.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class StringUtil {
	private static ProgressDialog progressDialog;

	/** 显示进度对话框，由 dismissDialog() 关闭。 */
	public static void ShowJinDu(Context context, String message) {
		// Only one progress dialog is kept; any previous one is closed before the next is created.
		dismissDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that a second dismissDialog call does nothing.
			progressDialog = null;
		}
	}

	/** 用给出的布局显示一个对话框，返回布局的根 View。 */
	public static View dialog(Context context, int layout) {
		// Inflated with a null parent, so the root view's layout_ attributes are not applied.
		View view = LayoutInflater.from(context).inflate(layout, null);
		new AlertDialog.Builder(context).setView(view).show();
		return view;
	}

	public static boolean isBlank(String str) {
		// Whitespace alone counts as blank: "  " gives true, while " a " gives false.
		return str == null || str.trim().length() == 0;
	}
}
