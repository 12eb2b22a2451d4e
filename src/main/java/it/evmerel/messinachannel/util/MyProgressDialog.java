package it.evmerel.messinachannel.util;

import android.app.ProgressDialog;
import android.content.Context;

// One progress dialog at a time, shown while a web page loads
public class MyProgressDialog {

	private static ProgressDialog mDialog;

	public static void show(Context context, CharSequence title, CharSequence message) {
		dismisIt();
		mDialog = ProgressDialog.show(context, title, message, true);
	}

	public static void dismisIt() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

}
