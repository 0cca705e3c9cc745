/*
 * Base for screens that send an email code of one type: subclasses call setupViews with their
 * layout, view names and code type, and implement submit. submit receives the email and code
 * trimmed and the password as typed. The presenter sends the code and drives the countdown through
 * refeshCodeCountDown and codeCountDownFinish. An email login success checks certification and
 * then finishes the screen.
 */
package com.valrovan.official.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrovan.official.contract.EmailRegistContract;
import com.valrovan.official.contract.impl.EmailRegistPresenter;
import com.valrovan.official.vo.UserBean;

/**
 * A screen that sends an email code of one type (register, forgotten password) and shows the
 * resend countdown on its code button.
 */
abstract class EmailCodeActivity extends BaseActivity implements EmailRegistContract.View {

	/**
	 * Package-private so subclasses can use the presenter and fields in their submit.
	 */
	EmailRegistContract.Presenter mEmailPres;
	EditText mEmailEdt;
	EditText mCodeEdt;
	EditText mPswEdt;
	private Button mCodeBtn;

	/** Sets the layout up from its view names; the code type goes with each send. */
	void setupViews(String layoutName, String backBtn, String emailEdt, String codeEdt, String codeBtn, String pswEdt,
			String submitBtn, final String codeType) {
		setContentView(layout(layoutName));
		// setupViews must run before any callback below, since it creates the presenter and finds
		// the code button they use.
		mEmailPres = new EmailRegistPresenter(this, this);
		mEmailEdt = (EditText) findViewById(id(emailEdt));
		mCodeEdt = (EditText) findViewById(id(codeEdt));
		mPswEdt = (EditText) findViewById(id(pswEdt));
		mCodeBtn = (Button) findViewById(id(codeBtn));
		mCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmailPres.sendCodeCode(mEmailEdt.getText().toString().trim(), codeType);
			}
		});
		((Button) findViewById(id(backBtn))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(id(submitBtn))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is not trimmed, so leading or trailing spaces stay part of it.
				submit(mEmailEdt.getText().toString().trim(), mCodeEdt.getText().toString().trim(),
						mPswEdt.getText().toString());
			}
		});
	}

	abstract void submit(String email, String code, String password);

	@Override
	protected void onDestroy() {
		// The null check covers a screen destroyed before setupViews created the presenter.
		if (mEmailPres != null) {
			mEmailPres.refreshCode();
		}
		super.onDestroy();
	}

	@Override
	public void regEmailSucc(String account, String pwd) {
	}

	@Override
	public boolean isAgreeProto() {
		// Reports the agreement as given for every screen built on this class.
		return true;
	}

	@Override
	public void onEmailLoginSuccess(UserBean userBean) {
		// The certification check runs before this screen finishes.
		checkCert(userBean);
		finish();
	}

	@Override
	public void sendCodeSucc(String email, boolean isCodeFinish) {
		Toast.makeText(this, string(isCodeFinish ? "ln_ovs_sms_send_success" : "ln_ovs_sms_send_success_already"),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void refeshCodeCountDown(int count) {
		// Shows the seconds left, e.g. 42 gives "42s"; codeCountDownFinish restores the label and
		// enables the button.
		mCodeBtn.setText(count + "s");
	}

	@Override
	public void codeCountDownFinish() {
		mCodeBtn.setText(string("ln_ovs_email_register_send_code_btn"));
		mCodeBtn.setEnabled(true);
	}
}
