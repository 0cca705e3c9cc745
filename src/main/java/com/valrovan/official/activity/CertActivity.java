/*
 * Shows a certification form with a message, then sends the name, mobile and ID number to the
 * server through UserManager.certificate. Every exit goes through close(), which finishes and
 * reports to CertResult.onClose with the success flag, the force flag, the allow-online flag and
 * the message. When forced, the close button is hidden and back does nothing, so only a successful
 * submit closes the form.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrovan.official.dto.CertificationResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.CertResult;

/**
 * The real-name certification form: name, ID number and mobile go to the server; the outcome
 * goes to the waiting CertResult callback. A forced certification can't be closed.
 */
public class CertActivity extends BaseActivity {

	private static final String EXTRA_MSG = "cert_msg";
	private static final String EXTRA_FORCE = "is_force";
	private static final String EXTRA_ALLOW_ONLINE = "is_allow_online";

	private EditText mNameEdt;
	private EditText mIdnumEdt;
	private EditText mMobileEdt;
	private boolean mIsForce;

	/** now and expireTime are seconds; the form tells the minutes left when the time is limited. */
	public static void showCertUI(Context context, String certMsg, long now, long expireTime, boolean isForce,
			boolean isAllowOnline) {
		// A null message becomes empty; when time is left, the minutes are rounded up and
		// appended: 61 s gives (61 + 59) / 60 = 2, 60 s gives 1, 1 s gives 1.
		String msg = certMsg == null ? "" : certMsg;
		if (expireTime > now) {
			msg = msg + " (" + ((expireTime - now + 59) / 60) + " min)";
		}
		Intent intent = new Intent(context, CertActivity.class);
		intent.putExtra(EXTRA_MSG, msg);
		intent.putExtra(EXTRA_FORCE, isForce);
		intent.putExtra(EXTRA_ALLOW_ONLINE, isAllowOnline);
		Screens.start(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln_ovs_cert"));
		// A missing extra counts as not forced.
		mIsForce = getIntent().getBooleanExtra(EXTRA_FORCE, false);
		((TextView) findViewById(id("ln_ovs_cert_msg_txt"))).setText(getIntent().getStringExtra(EXTRA_MSG));
		mNameEdt = (EditText) findViewById(id("ln_ovs_cert_name_edt"));
		mIdnumEdt = (EditText) findViewById(id("ln_ovs_cert_idnum_edt"));
		mMobileEdt = (EditText) findViewById(id("ln_ovs_cert_mobile_edt"));
		Button closeBtn = (Button) findViewById(id("ln_ovs_cert_close_btn"));
		closeBtn.setVisibility(mIsForce ? View.GONE : View.VISIBLE);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((Button) findViewById(id("ln_ovs_cert_submit_btn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// A forced certification ignores back entirely.
		if (!mIsForce) {
			close(false);
		}
	}

	private void submit() {
		String name = mNameEdt.getText().toString().trim();
		String idnum = mIdnumEdt.getText().toString().trim();
		// Only name and ID number are required; the mobile may be empty.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnum)) {
			showError(string("ln_ovs_cert_empty"));
			return;
		}
		UserManager.getInstance(this).certificate(this, name, mMobileEdt.getText().toString().trim(), idnum, "1",
				new IResponse<CertificationResponse>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onComplete(CertificationResponse response) {
						hideProgressDialog();
						// Only a server success closes the form; an error keeps it open and shows
						// the message.
						close(true);
					}

					@Override
					public void onError(ValroVanException e) {
						hideProgressDialog();
						showError(e.getMessage());
					}
				});
	}

	private void close(boolean isSuccess) {
		finish();
		// Allow-online defaults to true when the extra is missing, unlike force, which defaults to
		// false; showCertUI always sets both.
		CertResult.onClose(isSuccess, mIsForce, getIntent().getBooleanExtra(EXTRA_ALLOW_ONLINE, true),
				getIntent().getStringExtra(EXTRA_MSG));
	}
}
