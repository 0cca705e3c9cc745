/*
 * Gates login on the user agreement. showProtocalDialog builds a key from the account and the
 * version. With no URL, or with that key already stored as true, it calls onAgree at once and
 * shows nothing. Otherwise it keeps the listener statically and opens the page in a WebView. Agree
 * stores the key and closes with onAgree; cancel or Back closes with onClose.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.valrovan.official.util.PreferencesHelper;

/**
 * The user agreement after login: shown once per account and agreement version; agreeing is
 * remembered, refusing ends the login. With no agreement page there is nothing to agree to.
 */
public class ProtocalDialogActivity extends BaseActivity {

	public interface OnCloseListener {
		void onClose();

		void onAgree();
	}

	private static final String PREFERENCES = "ln_ovs_protocal";
	private static final String EXTRA_KEY = "key";
	private static final String EXTRA_URL = "url";
	private static OnCloseListener sOnCloseListener;

	public static void showProtocalDialog(Context context, String account, String url, String version,
			OnCloseListener listener) {
		// For example, account "abc" and version "3" give "abc_3". A new version gives a new key,
		// so the agreement is shown again.
		String key = account + "_" + version;
		// On this shortcut the listener is called directly and sOnCloseListener is left as it was.
		if (TextUtils.isEmpty(url) || new PreferencesHelper(context, PREFERENCES).getBoolean(key, false)) {
			listener.onAgree();
			return;
		}
		sOnCloseListener = listener;
		Intent intent = new Intent(context, ProtocalDialogActivity.class);
		intent.putExtra(EXTRA_KEY, key);
		intent.putExtra(EXTRA_URL, url);
		Screens.start(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln_ovs_protocal_layout"));
		((WebView) findViewById(id("ln_ovs_web_protocol"))).loadUrl(getIntent().getStringExtra(EXTRA_URL));
		((Button) findViewById(id("ln_ovs_protocal_agree"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before close, so a later showProtocalDialog with the same key skips the
				// page.
				new PreferencesHelper(ProtocalDialogActivity.this, PREFERENCES).setBoolean(getIntent().getStringExtra(EXTRA_KEY), true);
				close(true);
			}
		});
		((Button) findViewById(id("ln_ovs_protocal_cancel"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(false);
			}
		});
	}

	@Override
	public void onBackPressed() {
		close(false);
	}

	private void close(boolean agree) {
		finish();
		// Clearing before the call means the listener hears at most one outcome, even if Back
		// follows a button press.
		OnCloseListener listener = sOnCloseListener;
		sOnCloseListener = null;
		if (listener == null) {
			return;
		}
		if (agree) {
			listener.onAgree();
		} else {
			listener.onClose();
		}
	}
}
