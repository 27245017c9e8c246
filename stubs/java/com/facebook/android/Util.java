// Stand-in for the legacy Facebook Android SDK's com.facebook.android.Util (removed in SDK 4.0); only
// showAlert, which the app calls.
package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;

public final class Util {

	public static void showAlert(Context context, String title, String text) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text).show();
	}
}
