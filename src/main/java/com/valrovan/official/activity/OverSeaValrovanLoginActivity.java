/*
 * Shows an overseas login screen with two panels, email plus verification code and account plus
 * password, and switches between them when their tabs are clicked. onCreate builds a
 * LoginPresenter and an EmailRegistPresenter, binds the views in setupViews, then wires them in
 * setListener; that order matters because setListener uses the fields setupViews fills. A single
 * click listener sends each tap to sending a code, one of the two logins, registration, password
 * reset, the password-visibility toggle or closing. Both presenters get this activity as their
 * view and report back through onLoginSuccess, onEmailLoginSuccess, onLoginFailure and the code
 * countdown callbacks. A successful login runs checkCert and then finishes the screen.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.EmailRegistContract;
import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.contract.impl.EmailRegistPresenter;
import com.valrovan.official.contract.impl.LoginPresenter;
import com.valrovan.official.google.ReportGameLogManager;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.ReflexUtil;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaValrovanLoginActivity extends BaseActivity implements EmailRegistContract.View, LoginContract.View{

	private static final String TAG = "OverSeaLoginActivity";
	private Activity mActivity;

	private RelativeLayout email_login;
	private View email_select;
	private RelativeLayout email_login_layout;
	private RelativeLayout account_login;
	private View account_select;
	private RelativeLayout account_login_layout;
	private EditText email_edit, code_edit, account_edit, psw_edit;
	private Button code_btn;
	private Button email_login_btn,
			email_register_btn, email_forget_psw_btn,
			account_login_btn, account_register_btn, account_forget_psw_btn;
	/**
	 * True when the screen opens in switch-account mode. The account field's watcher clears it on
	 * any edit, so doAccountLogin only tries token login while the user has not typed an account.
	 */
	private Boolean mIsSwitch;

	private RelativeLayout ln_ovs_go_to_register;

	private RelativeLayout mPswSeeBtn;//密码可见与不可见
	private ImageView mPswSeeView;
	/**
	 * Starts false to match the masked password field; only psw_can_see_or_no flips it.
	 */
	private Boolean isPswCanSee = false;

	private LoginContract.Presenter mLoginPresenter = null;
	private EmailRegistContract.Presenter mEmailPres = null;

	private Button mCloseLogin;//关闭弹框

	private String localeLanguage;// 本地语言
	private Locale locale;

    /**
     * One listener instance serves every clickable view and tells them apart by view id.
     */
    private OvsLoginActivityEvent mEvent = new OvsLoginActivityEvent();
    
	// 启动
    public static void startOvsLogin(Activity activity, Boolean isAutoLogin,
			boolean isSwitch) {
		// Only the isSwitch extra is read back in onCreate; it opens the account panel with the
		// last user prefilled.
		Intent intent = new Intent(activity, OverSeaValrovanLoginActivity.class);
		intent.putExtra("showbtn", isAutoLogin);
		intent.putExtra("isSwitch", isSwitch);
		activity.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		locale = getResources().getConfiguration().locale;
		localeLanguage = locale.getLanguage();
		Log.e("lnsdk", "获取语言"+localeLanguage);
		// The presenters are created before setupViews runs, because in switch mode setupViews
		// calls mLoginPresenter.getLastUser.
		mLoginPresenter = new LoginPresenter(this, this);
		mEmailPres = new EmailRegistPresenter(this, this);

		//获取传过来的参数
		mIsSwitch = getIntent().getBooleanExtra("isSwitch", false);
		setContentView(layout("ln_ovs_login"));
		setupViews();
		setListener();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
	@Override 
	protected void onResume() {
		super.onResume();
	}

	private void setupViews() {
		email_login = (RelativeLayout) findViewById(id("ln_ovs_email_login_btn"));
		email_select = findViewById(id("ln_ovs_email_select"));
		email_login_layout = (RelativeLayout) findViewById(id("ln_ovs_email_login_layout"));
		account_login = (RelativeLayout) findViewById(id("ln_ovs_account_login_btn"));
		account_select = findViewById(id("ln_ovs_account_select"));
		account_login_layout = (RelativeLayout) findViewById(id("ln_ovs_account_login_layout"));

		email_edit = (EditText) findViewById(id("ln_ovs_login_email_edt"));
		code_edit = (EditText) findViewById(id("ln_ovs_login_email_code_edt"));
		code_btn = (Button) findViewById(id("ln_ovs_send_email_code_btn"));
		// When the accept language is vi or in, the send-code button text shrinks to size 8; all
		// other languages keep the size from the layout.
		if ("vi".equals(AndroidUtil.getHttpAcceptLanguage())
				|| "in".equals(AndroidUtil.getHttpAcceptLanguage())) {
			code_btn.setTextSize(8);
		}
		account_edit = (EditText) findViewById(id("ln_ovs_login_account_edt"));
		psw_edit = (EditText) findViewById(id("ln_ovs_login_account_psw_edt"));

		mPswSeeView = (ImageView) findViewById(id("ln_ovs_login_account_password_see_btn"));//密码可见与不可见

		mPswSeeBtn = (RelativeLayout) findViewById(id("ln_ovs_login_account_password_see"));//密码可见与不可见

		email_register_btn = (Button) findViewById(id("ln_ovs_email_register_btn"));
		email_forget_psw_btn = (Button) findViewById(id("ln_ovs_email_forget_psw_btn"));
		account_register_btn = (Button) findViewById(id("ln_ovs_account_register_btn"));
		account_forget_psw_btn = (Button) findViewById(id("ln_ovs_account_forget_psw_btn"));
		ln_ovs_go_to_register = (RelativeLayout) findViewById(id("ln_ovs_go_to_register"));
		email_login_btn = (Button) findViewById(id("ln_ovs_email_login_submit_btn"));
		account_login_btn = (Button) findViewById(id("ln_ovs_account_login_submit_btn"));
		mCloseLogin = (Button) findViewById(id("btn_close_valrovan_login"));//关闭弹框

		//psw_edit和普通文本不一致，font显示>>`
		psw_edit.setTypeface(Typeface.DEFAULT);

		// is_mail equal to "1" shows the email tab and the account panel's forget-password button;
		// any other value hides both, so only account login can be reached.
		if (ValroVanContext.is_mail.equals("1")) {
			email_login.setVisibility(View.VISIBLE);
			account_forget_psw_btn.setVisibility(View.VISIBLE);
		} else {
			email_login.setVisibility(View.GONE);
			account_forget_psw_btn.setVisibility(View.GONE);
		}

		// Switch mode forces the account panel, whatever the layout shows by default.
		if (mIsSwitch) {
			email_select.setVisibility(View.GONE);
			email_login_layout.setVisibility(View.GONE);
			account_select.setVisibility(View.VISIBLE);
			account_login_layout.setVisibility(View.VISIBLE);

			UserBean bean = mLoginPresenter.getLastUser();
			// Last users of account type 4, 5 or 6 are not prefilled. For type 5 or 6 the empty
			// field does not matter, because doAccountLogin goes to token login first. Any other
			// type has its account name filled in and the eye button hidden, since the password is
			// still empty.
			if(bean.getAccount_type()!=5 && bean.getAccount_type()!=6 && bean.getAccount_type()!=4){
				account_edit.setText(bean.getAccount());
				mPswSeeBtn.setVisibility(View.INVISIBLE);
			}
		}

		// The register shortcut stays hidden until onLoginFailure shows it.
		ln_ovs_go_to_register.setVisibility(View.GONE);
	}

	private void setListener() {
		email_login.setOnClickListener(mEvent);
		account_login.setOnClickListener(mEvent);
		code_btn.setOnClickListener(mEvent);
		mPswSeeBtn.setOnClickListener(mEvent);//密码可见与不可见
		email_register_btn.setOnClickListener(mEvent);
		email_forget_psw_btn.setOnClickListener(mEvent);
		account_register_btn.setOnClickListener(mEvent);
		account_forget_psw_btn.setOnClickListener(mEvent);
		ln_ovs_go_to_register.setOnClickListener(mEvent);
		email_login_btn.setOnClickListener(mEvent);
		account_login_btn.setOnClickListener(mEvent);
		mCloseLogin.setOnClickListener(mEvent);

		//输入密码的时候，眼睛可见，否则不可见
		mPswSeeBtn.setVisibility(View.INVISIBLE);//密码可见与不可见
		// This watcher is attached after setupViews has already prefilled the account, so that
		// setText does not clear mIsSwitch.
		account_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Editing the account means the stored user no longer applies, so token login is
				// turned off.
				mIsSwitch = false;
				//输入账号的时候，密码应该置为空
				if(!"".equals(psw_edit.getText().toString())){
					psw_edit.setText("");
					ln_ovs_go_to_register.setVisibility(View.GONE);//注册按钮
				}
			}
		});
		psw_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Runs on every change, including deletions, and only ever shows the eye; nothing in
			// this file hides it again after setListener.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//password
				mPswSeeBtn.setVisibility(View.VISIBLE);//密码可见与不可见
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

    

    

	@Override
	public void onLoginSuccess(UserBean userBean) {
		checkCert(userBean);// 判断是否需要实名制
		finish();
	}

	@Override
	public void regEmailSucc(String account, String pwd) {
		
	}

	/**
	 * Always true, so the presenter treats the user agreement as accepted.
	 */
	@Override
	public boolean isAgreeProto() {

		return true;
	}

	@Override
	public void onLoginFailure() {
		ln_ovs_go_to_register.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEmailLoginSuccess(UserBean userBean) {
		checkCert(userBean);// 判断是否需要实名制
		mEmailPres.refreshCode();
		finish();
	}

	@Override
	public void sendCodeSucc(String email, boolean isCodeFinish) {
		if(isCodeFinish){
			Toast.makeText(this, string("ln_ovs_sms_send_success"), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, string("ln_ovs_sms_send_success_already"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void refeshCodeCountDown(int count) {
		// Called once per countdown tick; a count of 59 shows "59s".
		code_btn.setText(count + "s");
	}


	/**
	 * Puts back the send-code label and enables the button again when the countdown ends.
	 */
	@Override
	public void codeCountDownFinish() {
		code_btn.setText(string("ln_ovs_email_register_send_code_btn"));
		code_btn.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a one-field JSON such as {"type":"4"} for email login or {"type":"2"} for account
	 * login and passes it through ReflexUtil as "registerOptIn". Both try blocks print and swallow
	 * their exceptions, so a reporting failure never stops the login call that follows.
	 */
	private void loginTypeReport(String loginType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", loginType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			ReflexUtil.getInstance(this).reportMethod("registerOptIn", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class OvsLoginActivityEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == mCloseLogin.getId()) {//点击关闭弹框
				finish();
			} else if (v.getId() == email_login.getId()) {//选择email登录方式
				email_select.setVisibility(View.VISIBLE);
				email_login_layout.setVisibility(View.VISIBLE);
				account_select.setVisibility(View.GONE);
				account_login_layout.setVisibility(View.GONE);
				AppsFlyerLib.getInstance().logEvent(OverSeaValrovanLoginActivity.this, "login method email", null, null);
				Log.e(TAG, "appsflyer-跳转邮登录-login method email");
			} else if (v.getId() == account_login.getId()) {//选择账号登录方式
				email_select.setVisibility(View.GONE);
				email_login_layout.setVisibility(View.GONE);
				account_select.setVisibility(View.VISIBLE);
				account_login_layout.setVisibility(View.VISIBLE);
				AppsFlyerLib.getInstance().logEvent(OverSeaValrovanLoginActivity.this, "login method account", null, null);
				Log.e(TAG, "appsflyer-跳转账号登录-login method account");
			} else if (v.getId() == code_btn.getId()) {//发送验证码
				sendCode();
			} else if (v.getId() == email_login_btn.getId()) {//邮箱登录
				doEmailCodeLogin();
			} else if (v.getId() == email_forget_psw_btn.getId() || v.getId() == account_forget_psw_btn.getId()) {//忘记密码
				OverSeaForgetPswActivity.startForgetPsw(OverSeaValrovanLoginActivity.this);
			} else if (v.getId() == email_register_btn.getId()) {//邮箱注册
				OverSeaEmailRegisterActivity.startEmailRegister(OverSeaValrovanLoginActivity.this);
			} else if (v.getId() == account_register_btn.getId() || v.getId() == ln_ovs_go_to_register.getId()) {
				OverSeaAccountRegisterActivity.startAccountRegister(OverSeaValrovanLoginActivity.this);
			} else if (v.getId() == mPswSeeBtn.getId()) {//密码可见与不可见
				psw_can_see_or_no();
			} else if (v.getId() == account_login_btn.getId()) {//账号登录
				doAccountLogin();
			}
        }



        /**
         * Only rejects an empty email; any other text goes to the presenter with the flag "1".
         */
        void sendCode() {
            if (email_edit.getText().toString().equals("")) {
                Toast.makeText(OverSeaValrovanLoginActivity.this, ResourcesUtil.get().getString("ln_ovs_email_no_empty"), Toast.LENGTH_SHORT).show();
            } else {
                mEmailPres.sendCodeCode(email_edit.getText().toString(), "1");
            }
        }

        void doEmailCodeLogin() {
            // The report is sent before validation, so an attempt with empty fields is still
            // counted.
            ReportGameLogManager.getInstance().report(3, "sdk_game email login");
            if (email_edit.getText().toString().equals("")) {
                Toast.makeText(OverSeaValrovanLoginActivity
                        .this, ResourcesUtil.get().getString("ln_ovs_email_no_empty"), Toast.LENGTH_SHORT).show();
            } else if (code_edit.getText().toString().equals("")) {
                Toast.makeText(OverSeaValrovanLoginActivity.this, ResourcesUtil.get().getString("ln_ovs_code_no_empty"), Toast.LENGTH_SHORT).show();
            } else {
                // Only reached when both email and code are non-empty.
                loginTypeReport("4");
                mLoginPresenter.doEmailCodeLogin(email_edit.getText()
                        .toString(), code_edit.getText()
                        .toString());
            }
        }

        void doAccountLogin() {
            // In switch mode, a last user of type 5 or 6 logs in with its stored token and the
            // typed fields are ignored. A type-4 user falls through to the field checks; with the
            // account field left empty that ends in the empty-account toast.
            if (mIsSwitch) {
                UserBean lastUser = mLoginPresenter.getLastUser();
                if (lastUser.getAccount_type() == 5 || lastUser.getAccount_type() == 6) {
                    ReportGameLogManager.getInstance().report(7, "sdk_game token login");
                    mLoginPresenter.doTokenLogin(lastUser);
                    return;
                }
            }

            if (account_edit.getText().toString().equals("")) {
                Toast.makeText(OverSeaValrovanLoginActivity.this, ResourcesUtil.get().getString("ln_ovs_email_account_no_empty"), Toast.LENGTH_SHORT).show();
            } else if (psw_edit.getText().toString().equals("")) {
                Toast.makeText(OverSeaValrovanLoginActivity.this, ResourcesUtil.get().getString("ln_ovs_upass_no_empty"), Toast.LENGTH_SHORT).show();
            } else {
                // A fresh bean carries only the typed account and password; no stored user data
                // goes into a password login.
                UserBean bean = new UserBean();
                bean.setAccount(account_edit.getText()
                        .toString());
                bean.setPassword(psw_edit.getText()
                        .toString());
                loginTypeReport("2");
                ReportGameLogManager.getInstance().report(6, "sdk_game account login");
                mLoginPresenter.doLogin(bean);
            }
        }

        /**
         * 密码可见与不可见
         */
        void psw_can_see_or_no() {
            // Switches between the masked and the plain transformation and swaps the eye icon to
            // match, keeping the icon in step with isPswCanSee.
            if (isPswCanSee) {//当前可见
                isPswCanSee = false;
                //变不可见
                psw_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPswSeeView.setBackgroundResource(drawable("ln_ovs_psw_no_see"));
            } else {
                isPswCanSee = true;
                //变可见
                psw_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPswSeeView.setBackgroundResource(drawable("ln_ovs_psw_can_see"));

            }
        }
    }
}
