package com.valrovan.official.activity;

import android.app.Activity;

/** The notice shown when a sign-in channel is switched off: the notice dialog serves it. */
public class ProtocolActivity {

	public static void showProtocolDialog(Activity activity, String title, String text) {
		// A null listener: nothing runs after the notice closes.
		NoticeDialogActivity.showNoticeDialog(activity, title, text, null);
	}
}
