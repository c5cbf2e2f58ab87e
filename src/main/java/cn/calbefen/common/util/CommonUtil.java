/*
 * Keeps at most one non-cancelable progress dialog: showing one dismisses the previous one, and
 * closing twice does nothing.
 */
package cn.calbefen.common.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class CommonUtil {
	private static ProgressDialog loadingDialog;

	public static void showLoadingDialog(Context ctx) {
		closeLodingDialog();
		loadingDialog = new ProgressDialog(ctx);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	public static void closeLodingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
