package com.valrovan.official.contract.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.valrovan.official.activity.OverSeaSaveNoticeActivity;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.IBaseView;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.UserBean;

/**
 * How a login answer reaches a screen: the progress dialog while it runs, the server's error as a
 * message, and for a new account that has a password the save-account notice first (it completes
 * the login itself).
 */
abstract class LoginListener implements IResponse<UserBean> {

	private final Activity mActivity;
	private final IBaseView mView;

	LoginListener(Activity activity, IBaseView view) {
		mActivity = activity;
		mView = view;
	}

	abstract void onLoginSuccess(UserBean userBean);

	abstract void onLoginFailure();

	@Override
	public void onStart() {
		mView.showProgressDialog();
	}

	@Override
	public void onComplete(UserBean userBean) {
		// Hidden before either path, since the save notice opens its own screen.
		mView.hideProgressDialog();
		// Only a new registration (is_reg 1) with a password gets the save-account notice. That
		// notice completes the login, so onLoginSuccess is not called here. Logins without a
		// password go straight to success.
		if (ValroVanContext.is_reg == 1 && !TextUtils.isEmpty(userBean.getPassword())) {
			OverSeaSaveNoticeActivity.showSaveAccountNotice(mActivity, userBean.getAccount(), userBean.getPassword(),
					userBean.getUnion_uid(), userBean.getLogin_token(), false);
		} else {
			onLoginSuccess(userBean);
		}
	}

	@Override
	public void onError(ValroVanException e) {
		// Progress is hidden and the error shown before onLoginFailure, so a subclass doing
		// nothing still leaves the message visible.
		mView.hideProgressDialog();
		mView.showError(e.getMessage());
		onLoginFailure();
	}
}
