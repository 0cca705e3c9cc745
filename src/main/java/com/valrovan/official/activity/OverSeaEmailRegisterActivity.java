/*
 * Registers by email on the shared EmailCodeActivity screen. onCreate gives setupViews this
 * layout's view names and "2" as the last argument, and submit hands the fields to the presenter.
 * The presenter reads isAgreeProto before it checks any field.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

/** Registration by email: a code sent to the address, a password, the agreement; then login. */
public class OverSeaEmailRegisterActivity extends EmailCodeActivity {

	private CheckBox mProtocalChk;

	public static void startEmailRegister(Activity activity) {
		activity.startActivity(new Intent(activity, OverSeaEmailRegisterActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews("ln_ovs_email_register", "ln_ovs_email_register_back_btn", "ln_ovs_email_register_edt",
				"ln_ovs_login_email_register_code_edt", "ln_ovs_send_email_register_code_btn",
				"ln_ovs_email_register_psw_edt", "ln_ovs_email_register_submit_btn", "2");
		mProtocalChk = (CheckBox) findViewById(id("ln_ovs_email_register_protocal_chk"));
	}

	@Override
	void submit(String email, String code, String password) {
		// No checks here: doEmailRegister checks the agreement, the email, the code and the
		// password itself.
		mEmailPres.doEmailRegister(email, code, password);
	}

	@Override
	public boolean isAgreeProto() {
		// Read by the presenter's doEmailRegister before any format check.
		return mProtocalChk.isChecked();
	}
}
