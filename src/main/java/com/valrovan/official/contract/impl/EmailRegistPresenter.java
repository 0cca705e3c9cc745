/*
 * Backs the email screens. sendCodeCode checks the address; while a countdown runs it reports the
 * last code as still valid instead of sending. After a send it counts down 60 seconds on the main
 * looper, one mTick per second, and refreshCode cancels it. doEmailRegister checks the agreement,
 * then the fields, registers, and then logs in with the same email and password through a
 * LoginListener.
 */
package com.valrovan.official.contract.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.valrovan.official.contract.EmailRegistContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

/**
 * Sends email codes and counts down the seconds until another may be asked for; registers by
 * email and then logs the new account in.
 */
public class EmailRegistPresenter implements EmailRegistContract.Presenter {

	/** Seconds a sent code blocks sending another. */
	private static final int CODE_SECONDS = 60;

	private final Activity mActivity;
	private final EmailRegistContract.View mView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** Seconds left of the countdown; 0 when none runs. */
	private int mCount;

	/**
	 * Each tick decrements first: after a send the view shows 60, then 59 down to 1, and at 0 it
	 * gets codeCountDownFinish, about 60 seconds after the send.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mCount--;
			if (mCount > 0) {
				mView.refeshCodeCountDown(mCount);
				mHandler.postDelayed(this, 1000);
			} else {
				mView.codeCountDownFinish();
			}
		}
	};

	public EmailRegistPresenter(Activity activity, EmailRegistContract.View view) {
		mActivity = activity;
		mView = view;
	}

	@Override
	public void sendCodeCode(final String email, String type) {
		// An invalid address shows its message and sends nothing, even during a countdown.
		if (!check(UserManager.getInstance(mActivity).checkEmailValid(email))) {
			return;
		}
		// While counting, no request is made; the view gets false, meaning the last code still
		// holds.
		if (mCount > 0) {
			mView.sendCodeSucc(email, false);
			return;
		}
		UserManager.getInstance(mActivity).sendEmailCode(mActivity, email, type, new Response() {
			@Override
			public void onComplete(BaseResponse response) {
				mView.hideProgressDialog();
				mView.sendCodeSucc(email, true);
				// The countdown starts only on success, so a failed send leaves mCount at 0 and
				// allows an immediate retry.
				mCount = CODE_SECONDS;
				mView.refeshCodeCountDown(mCount);
				mHandler.postDelayed(mTick, 1000);
			}
		});
	}

	@Override
	public void refreshCode() {
		// Removing the pending tick first keeps it from later taking mCount below 0 and reporting
		// a finish.
		mHandler.removeCallbacks(mTick);
		mCount = 0;
	}

	@Override
	public void doEmailRegister(final String email, String code, final String password) {
		UserManager userManager = UserManager.getInstance(mActivity);
		if (!mView.isAgreeProto()) {
			mView.showError(mActivity.getString(ResourcesUtil.get().getString("ln_ovs_regist_protocol_check")));
			return;
		}
		// The or chain stops at the first failed check, so only one message is shown.
		if (!check(userManager.checkEmailValid(email)) || !check(userManager.checkEmailAuthCode(code))
				|| !check(userManager.checkPassword(password))) {
			return;
		}
		userManager.doEmailRegister(mActivity, email, code, password, new Response() {
			@Override
			public void onComplete(BaseResponse response) {
				mView.hideProgressDialog();
				// The view hears of the registration before the login request starts.
				mView.regEmailSucc(email, password);
				UserBean user = new UserBean();
				user.setAccount(email);
				user.setPassword(password);
				// For a new account with a password, LoginListener shows the save-account notice
				// instead of calling onLoginSuccess, so onEmailLoginSuccess is not reached in that
				// case.
				UserManager.getInstance(mActivity).doLogin(mActivity, user, new LoginListener(mActivity, mView) {
					@Override
					void onLoginSuccess(UserBean userBean) {
						mView.onEmailLoginSuccess(userBean);
					}

					@Override
					void onLoginFailure() {
					}
				});
			}
		});
	}

	/** Shows the check's message when it failed. */
	boolean check(Pair<Boolean, String> result) {
		if (!result.first) {
			mView.showError(result.second);
		}
		return result.first;
	}

	/** A request whose progress and error go to the screen. */
	abstract class Response implements IResponse<BaseResponse> {
		@Override
		public void onStart() {
			mView.showProgressDialog();
		}

		@Override
		public void onError(ValroVanException e) {
			mView.hideProgressDialog();
			mView.showError(e.getMessage());
		}
	}
}
