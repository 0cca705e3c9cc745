package com.valrovan.official.contract;

import com.valrovan.official.vo.UserBean;

/** Account login, email-code login and token login of the last user. */
public interface LoginContract {

	/**
	 * A screen that ignores failure stays open for another try.
	 */
	interface View extends IBaseView {
		void onLoginSuccess(UserBean userBean);

		void onLoginFailure();
	}

	interface Presenter {
		void doLogin(UserBean userBean);

		void doEmailCodeLogin(String email, String code);

		void doTokenLogin(UserBean userBean);

		/** The last user who logged in on this device, or an empty one. */
		UserBean getLastUser();
	}
}
