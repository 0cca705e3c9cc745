/*
 * The contract between the login chooser and its presenter: guest login, or one of four providers
 * started from an Activity, reported through onLoginSuccess or onLoginFailure.
 */
package com.valrovan.official.contract;

import android.app.Activity;

import com.valrovan.official.vo.UserBean;

/** The login chooser: guest and third-party sign-in. */
public interface ThirdLoginContract {

	interface View extends IBaseView {
		void onLoginSuccess(UserBean userBean);

		void onLoginFailure();
	}

	interface Presenter {
		void doGuestLogin();

		void doGoogleLogin(Activity activity);

		void doFaceBookLogin(Activity activity);

		void doKakaoLogin(Activity activity);

		void doNaverLogin(Activity activity);
	}
}
