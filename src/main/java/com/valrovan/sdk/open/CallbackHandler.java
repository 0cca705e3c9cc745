package com.valrovan.sdk.open;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.logic.AssistSdkManager;
import com.valrovan.sdk.logic.PicPopupManger;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

/**
 * The fusion SDK's callbacks to the game. The game registers its user and compat listeners here;
 * the init, charge and exit listeners it passes with each call.
 */
public class CallbackHandler {

	/**
	 * Static, so there is one listener of each kind for the process. Setting again replaces it,
	 * and null clears it.
	 */
	private static OnUserListener sOnUserListener;
	private static OnCompatListener sOnCompatListener;

	public static void setOnUserListener(OnUserListener listener) {
		sOnUserListener = listener;
	}

	public static void setOnCompatListener(OnCompatListener listener) {
		sOnCompatListener = listener;
	}

	/** A login ends here or in onLoginFailure: a new one may start, and level-up popups show again. */
	public static void onLoginSuccess(String userId, String userName, String loginToken) {
		// The flag is cleared before the game's listener runs, so the game may start a new login
		// from inside the callback.
		FusionSdkContext.isLoginning = false;
		PicPopupManger.getInstance().register();
		// The assist plug-ins hear of the game's login and logout too.
		AssistSdkManager.getInstance(FusionSdkContext.initContext).onLogin(FusionSdkContext.initContext, userId, userName, loginToken);
		if (sOnUserListener != null) {
			sOnUserListener.onLoginSuccess(userId, userName, loginToken);
		}
	}

	/**
	 * Unlike success, a failure registers no popups and tells the assist plug-ins nothing.
	 */
	public static void onLoginFailure(int errorCode, String errorMsg) {
		FusionSdkContext.isLoginning = false;
		if (sOnUserListener != null) {
			sOnUserListener.onLoginFailure(errorCode, errorMsg);
		}
	}

	/**
	 * Logout leaves isLoginning as it is.
	 */
	public static void onLogoutSuccess() {
		AssistSdkManager.getInstance(FusionSdkContext.initContext).onLogout(FusionSdkContext.initContext);
		if (sOnUserListener != null) {
			sOnUserListener.onLogout();
		}
	}

	/**
	 * The answer of an invokeMethod command; result may be null.
	 */
	public static void compatCallback(String channel, String className, String method, JSONObject result) {
		// With no listener set, the answer is dropped.
		if (sOnCompatListener != null) {
			sOnCompatListener.onCallback(channel, className, method, result);
		}
	}

	public interface OnUserListener {
		void onLoginSuccess(String userId, String userName, String loginToken);

		void onLoginFailure(int errorCode, String errorMsg);

		void onLogout();
	}

	public interface OnCompatListener {
		void onCallback(String channel, String className, String method, JSONObject result);
	}

	public interface OnInitListener {
		void onSuccess();

		void onFailure(int errorCode, String errorMsg);
	}

	public interface OnChargeListener {
		void onSuccess(PayResult result);

		void onFailure(int errorCode, String errorMsg);
	}

	public interface OnExitListener {
		void onGameExit();

		void onChannelExit();
	}

	public interface OnVerifiMobileListener {
	}
}
