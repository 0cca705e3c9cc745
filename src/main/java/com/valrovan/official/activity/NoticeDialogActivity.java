/*
 * Shows a title and a text from the launching intent and hands control back through a listener
 * once the user dismisses the screen with the close button or Back. showNoticeDialog keeps the
 * listener in a static field before starting the screen, so only one listener waits at a time, and
 * a second call before the first notice closes replaces it. close finishes the screen, then clears
 * the field and calls the listener.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A notice (login or pay switched off, a bulletin): a title, a text and a close button; the flow
 * goes on in the listener once the notice is closed.
 */
public class NoticeDialogActivity extends BaseActivity {

	public interface OnCloseListener {
		void onClose();
	}

	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_TEXT = "text";
	/**
	 * Static because the listener cannot travel in the intent; it lives from showNoticeDialog
	 * until the first close.
	 */
	private static OnCloseListener sOnCloseListener;

	public static void showNoticeDialog(Context context, String title, String text, OnCloseListener listener) {
		sOnCloseListener = listener;
		Intent intent = new Intent(context, NoticeDialogActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TEXT, text);
		Screens.start(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln_ovs_notice_layout"));
		((TextView) findViewById(id("ln_ovs_notice_title_txt"))).setText(getIntent().getStringExtra(EXTRA_TITLE));
		((TextView) findViewById(id("ln_ovs_notice_content_txt"))).setText(getIntent().getStringExtra(EXTRA_TEXT));
		((Button) findViewById(id("ln_ovs_notice_ibtn_close"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		finish();
		// Reading and clearing before the call makes the listener run at most once, even if Back
		// and the button both fire. A listener that opens another notice also keeps its new
		// listener.
		OnCloseListener listener = sOnCloseListener;
		sOnCloseListener = null;
		if (listener != null) {
			listener.onClose();
		}
	}
}
