/*
 * Runs guest login straight through UserManager. For Google, Facebook, Kakao and Naver it first
 * runs that provider's own sign-in, then hands the credential it returns to the matching
 * UserManager login. A provider-side failure goes through signInFailed. A server-side outcome
 * comes back through listener(), in the same way as in LoginPresenter.
 */
package com.valrovan.official.contract.impl;

import android.app.Activity;

import com.valrovan.official.contract.ThirdLoginContract;
import com.valrovan.official.fb.open.FbCallbackHandler;
import com.valrovan.official.fb.util.FBTools;
import com.valrovan.official.google.GoogleLoginManager;
import com.valrovan.official.kakao.KaKaoLoginManager;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.naver.NaverLoginManager;
import com.valrovan.official.vo.UserBean;

/** Guest login, and each third-party sign-in exchanged for an account through UserManager. */
public class ThirdLoginPresenter implements ThirdLoginContract.Presenter {

	private final Activity mActivity;
	private final ThirdLoginContract.View mView;

	public ThirdLoginPresenter(Activity activity, ThirdLoginContract.View view) {
		mActivity = activity;
		mView = view;
	}

	@Override
	public void doGuestLogin() {
		UserManager.getInstance(mActivity).doGuestLogin(mActivity, listener());
	}

	@Override
	public void doGoogleLogin(final Activity activity) {
		// The activity argument, not mActivity, drives both the Google sign-in and the UserManager
		// call; only listener() is bound to mActivity and mView.
		GoogleLoginManager.getInstance().login(activity, new GoogleLoginManager.OnGoogleLoginListener() {
			@Override
			public void onSuccess(String uid, String token) {
				// Google gives both the account id and the id token, and both are sent on.
				UserManager.getInstance(activity).doGoogleLogin(activity, uid, token, listener());
			}

			@Override
			public void onFailure(String msg) {
				signInFailed(msg);
			}
		});
	}

	@Override
	public void doFaceBookLogin(final Activity activity) {
		FBTools.getInstance().login(activity, new FbCallbackHandler.loginListener() {
			@Override
			public void onSuccess(String userId, String token) {
				// Only the Facebook access token is sent; userId is not used past this callback.
				UserManager.getInstance(activity).doFaceBookLogin(activity, token, listener());
			}

			@Override
			public void onFailure(String msg) {
				signInFailed(msg);
			}
		});
	}

	@Override
	public void doKakaoLogin(final Activity activity) {
		KaKaoLoginManager.getInstance().login(activity, new KaKaoLoginManager.OnKaKaoLoginListener() {
			@Override
			public void onSuccess(String accessToken) {
				// Kakao yields just an access token, which is the only credential doGoogleLogin's
				// Kakao counterpart receives.
				UserManager.getInstance(activity).doKaKaoLogin(activity, accessToken, listener());
			}

			@Override
			public void onFailure(String msg) {
				signInFailed(msg);
			}
		});
	}

	@Override
	public void doNaverLogin(final Activity activity) {
		NaverLoginManager.getInstance().login(activity, new NaverLoginManager.OnNaverLoginListener() {
			@Override
			public void onSuccess(String token, String refreshToken) {
				// Naver hands over its access token and refresh token together, and both go to the
				// server login.
				UserManager.getInstance(activity).doNaverLogin(activity, token, refreshToken, listener());
			}

			@Override
			public void onFailure(String msg) {
				signInFailed(msg);
			}
		});
	}

	/**
	 * Shows the provider's message, then reports failure. A server-side failure instead reaches
	 * the view through listener(), which calls only onLoginFailure and shows no message here.
	 */
	private void signInFailed(String msg) {
		mView.showError(msg);
		mView.onLoginFailure();
	}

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
