/*
 * Sets a new password with a code sent to the account's email, on the same EmailCodeActivity setup
 * as email registration but with "3" as the last argument. submit checks the email, the code and
 * the new password, showing only the first failure, then calls doEmailFindPsw. Success shows a
 * toast and closes the screen; an error shows the server's message and keeps it open. No login
 * follows.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

import java.util.Arrays;

/** A forgotten password: a code sent to the account's email sets a new password. */
public class OverSeaForgetPswActivity extends EmailCodeActivity {

	public static void startForgetPsw(Activity activity) {
		activity.startActivity(new Intent(activity, OverSeaForgetPswActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews("ln_ovs_forget_psw", "ln_ovs_forget_psw_back_btn", "ln_ovs_forget_psw_edt",
				"ln_ovs_forget_psw__code_edt", "ln_ovs_forget_psw_code_btn", "ln_ovs_forget_new_psw_edt",
				"ln_ovs_forget_psw_submit_btn", "3");
	}

	@Override
	void submit(String email, String code, String password) {
		UserManager userManager = UserManager.getInstance(this);
		// Arrays.asList builds all three checks before passes walks them, so every check runs,
		// though only the first failure's message is shown.
		if (!Screens.passes(this, Arrays.asList(userManager.checkEmailValid(email), userManager.checkEmailAuthCode(code),
				userManager.checkPassword(password)))) {
			return;
		}
		userManager.doEmailFindPsw(this, email, code, password, new IResponse<BaseResponse>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onComplete(BaseResponse response) {
				hideProgressDialog();
				// Uses the application context because the screen finishes right after, and the
				// toast must outlive it.
				Toast.makeText(getApplicationContext(), string("ln_ovs_forget_psw_success"), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onError(ValroVanException e) {
				hideProgressDialog();
				showError(e.getMessage());
			}
		});
	}
}
