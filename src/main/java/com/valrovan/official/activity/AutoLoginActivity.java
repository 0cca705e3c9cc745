/*
 * Counts down from the server's login_sec value with one tick per second on the main thread, then
 * logs the saved user in. The switch button, back, a missing saved user and a failed login all
 * lead to the login choice screen instead, finishing this one. The tick Runnable reschedules
 * itself while the count stays above zero. On success the result goes to loginSuccess with
 * ValroVanContext.context as the activity.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

/**
 * Auto login of the saved user after the server's login_sec seconds, which the user may use to
 * switch account instead; success shows the login success banner on the game.
 */
public class AutoLoginActivity extends BaseActivity {

	/**
	 * Bound to the main looper, so ticks run on the UI thread and may update views.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private UserBean mUser;
	private int mCount;
	private TextView mMessageTxt;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// With login_sec 3 the screen shows 3, then 2 and 1 at one-second steps, and the third
			// tick reaches 0 and logs in about 3 s after onCreate.
			mCount--;
			if (mCount > 0) {
				showCount();
				mHandler.postDelayed(this, 1000);
			} else {
				login();
			}
		}
	};

	public static void startAutoLogin(Activity activity) {
		activity.startActivity(new Intent(activity, AutoLoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln_ovs_auto_login"));
		mMessageTxt = (TextView) findViewById(id("ln_ovs_progress_txt"));
		((Button) findViewById(id("ln_ovs_btn_login_success_switch"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchAccount();
			}
		});
		mUser = UserManager.getInstance(this).getAutoLoginUser(this);
		if (mUser == null) {
			switchAccount();
			return;
		}
		// At least 1, so a zero or negative login_sec still waits one second: the count shows 1
		// and the first tick logs in.
		mCount = Math.max(ValroVanContext.initResultBean.login_sec, 1);
		showCount();
		mHandler.postDelayed(mTick, 1000);
	}

	@Override
	public void onBackPressed() {
		switchAccount();
	}

	@Override
	protected void onDestroy() {
		// Removes any pending tick so login() is not started after the screen is gone.
		mHandler.removeCallbacks(mTick);
		super.onDestroy();
	}

	private void showCount() {
		mMessageTxt.setText(getString(ResourcesUtil.get().getString("ln_ovs_auto_login_logining"), mUser.getAccount(), mCount));
	}

	private void switchAccount() {
		// The tick is removed first, so a queued countdown cannot start a login once the choice
		// screen opens.
		mHandler.removeCallbacks(mTick);
		OverSeaLoginChooseActivity.startChooseLogin(this, true);
		finish();
	}

	private void login() {
		UserManager.getInstance(this).doAutoLogin(this, mUser, new IResponse<UserBean>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onComplete(UserBean userBean) {
				hideProgressDialog();
				loginSuccess((Activity) ValroVanContext.context, userBean, true);
			}

			@Override
			public void onError(ValroVanException e) {
				hideProgressDialog();
				// Uses the application context because switchAccount finishes this activity right
				// after.
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				switchAccount();
			}
		});
	}
}
