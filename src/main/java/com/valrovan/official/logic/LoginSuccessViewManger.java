/*
 * Keeps at most one login success banner: showLoginSuccessView first removes the previous banner
 * and its pending auto-close, then adds a new LoginSuccessView at the top of the activity's
 * content frame. The auto-close only calls the listener; taking the banner away is left to
 * removeLoginSuccessView.
 */
package com.valrovan.official.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrovan.official.view.LoginSuccessView;
import com.valrovan.official.vo.UserBean;

/** Puts the login success banner on top of an activity's content, and takes it away. */
public class LoginSuccessViewManger {

	private static LoginSuccessViewManger sInstance;
	private LoginSuccessView mView;
	private Runnable mAutoClose;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized LoginSuccessViewManger getInstance() {
		if (sInstance == null) {
			sInstance = new LoginSuccessViewManger();
		}
		return sInstance;
	}

	/** With autoClose the listener's closeListener is called after millis milliseconds. */
	public void showLoginSuccessView(Activity activity, UserBean userBean, boolean autoClose, int millis,
			final LoginSuccessView.Listener listener) {
		// Removing first keeps a second show from stacking banners or leaving an old timer that
		// would close the new one.
		removeLoginSuccessView(activity);
		mView = new LoginSuccessView(activity, userBean, listener);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(mView, params);
		if (autoClose) {
			mAutoClose = new Runnable() {
				@Override
				public void run() {
					listener.closeListener();
				}
			};
			mHandler.postDelayed(mAutoClose, millis);
		}
	}

	/**
	 * The activity is not used; the banner is taken from whatever parent holds it.
	 */
	public void removeLoginSuccessView(Activity activity) {
		if (mAutoClose != null) {
			mHandler.removeCallbacks(mAutoClose);
			mAutoClose = null;
		}
		if (mView == null) {
			return;
		}
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		mView = null;
	}
}
