/*
 * Forwards the view's account, email-code and token login requests to the UserManager singleton,
 * bound to the activity given at construction. Each request gets a fresh LoginListener from
 * listener(), built with the same activity and view, whose two hooks pass the outcome straight to
 * the view's onLoginSuccess or onLoginFailure.
 */
package com.valrovan.official.contract.impl;

import android.app.Activity;

import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.vo.UserBean;

/** Account, email-code and token login through UserManager. */
public class LoginPresenter implements LoginContract.Presenter {

	private final Activity mActivity;
	private final LoginContract.View mView;

	public LoginPresenter(Activity activity, LoginContract.View view) {
		mActivity = activity;
		mView = view;
	}

	@Override
	public void doLogin(UserBean userBean) {
		// The token path calls doAutoLogin, not a method named after tokens, so token login and
		// auto-login share one UserManager flow.
		UserManager.getInstance(mActivity).doLogin(mActivity, userBean, listener());
	}

	@Override
	public void doEmailCodeLogin(String email, String code) {
		UserManager.getInstance(mActivity).doEmailCodeLogin(mActivity, email, code, listener());
	}

	@Override
	public void doTokenLogin(UserBean userBean) {
		UserManager.getInstance(mActivity).doAutoLogin(mActivity, userBean, listener());
	}

	@Override
	public UserBean getLastUser() {
		UserBean user = UserManager.getInstance(mActivity).getLastLoginUser(mActivity);
		// Never returns null: with no stored last user the view gets an empty UserBean and can
		// read its fields without a null check.
		return user == null ? new UserBean() : user;
	}

	/**
	 * A new listener per call, so concurrent requests each report through their own instance.
	 */
	private LoginListener listener() {
		return new LoginListener(mActivity, mView) {
			@Override
			void onLoginSuccess(UserBean userBean) {
				mView.onLoginSuccess(userBean);
			}

			@Override
			void onLoginFailure() {
				mView.onLoginFailure();
			}
		};
	}
}
