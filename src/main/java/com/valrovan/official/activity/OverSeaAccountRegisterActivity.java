/*
 * Registers an account name and password, then logs straight in with them. The submit button
 * passes the trimmed account and the raw password to register. register checks the agreement box,
 * then UserManager's format checks through Screens.passes, and only then sends doAccountReg. On
 * success the presenter's doLogin signs in with the same values, and onLoginSuccess runs checkCert
 * and closes the screen. A failed check or request leaves the screen open with a message.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.contract.impl.LoginPresenter;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

/** Registration by account name and password, with the agreement; the new account then logs in. */
public class OverSeaAccountRegisterActivity extends BaseActivity implements LoginContract.View {

	private EditText mAccountEdt;
	private EditText mPswEdt;
	private CheckBox mProtocalChk;
	private LoginContract.Presenter mLoginPresenter;

	public static void startAccountRegister(Activity activity) {
		activity.startActivity(new Intent(activity, OverSeaAccountRegisterActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln_ovs_account_register"));
		mLoginPresenter = new LoginPresenter(this, this);
		mAccountEdt = (EditText) findViewById(id("ln_ovs_account_register_edt"));
		mPswEdt = (EditText) findViewById(id("ln_ovs_account_register_psw_edt"));
		mProtocalChk = (CheckBox) findViewById(id("ln_ovs_account_register_protocal_chk"));
		((Button) findViewById(id("ln_ovs_account_register_back_btn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(id("ln_ovs_account_register_submit_btn"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the account is trimmed; the password is sent exactly as typed, spaces
				// included.
				register(mAccountEdt.getText().toString().trim(), mPswEdt.getText().toString());
			}
		});
	}

	private void register(final String account, final String password) {
		// The agreement is checked first, so with the box unticked no format message appears and
		// nothing is sent.
		if (!mProtocalChk.isChecked()) {
			showError(string("ln_ovs_regist_protocol_check"));
			return;
		}
		// checkAccountAndPwd gives a list of checks; passes shows the message of the first one
		// that fails and stops there.
		if (!Screens.passes(this, UserManager.getInstance(this).checkAccountAndPwd(account, password))) {
			return;
		}
		UserManager.getInstance(this).doAccountReg(this, account, password, new IResponse<BaseResponse>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onComplete(BaseResponse response) {
				hideProgressDialog();
				// The login uses the typed values, not anything read from the registration
				// response.
				UserBean user = new UserBean();
				user.setAccount(account);
				user.setPassword(password);
				mLoginPresenter.doLogin(user);
			}

			@Override
			public void onError(ValroVanException e) {
				hideProgressDialog();
				showError(e.getMessage());
			}
		});
	}

	@Override
	public void onLoginSuccess(UserBean userBean) {
		checkCert(userBean);
		finish();
	}

	@Override
	public void onLoginFailure() {
	}
}
