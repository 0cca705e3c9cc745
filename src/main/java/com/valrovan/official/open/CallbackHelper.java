package com.valrovan.official.open;

import com.valrovan.official.vo.PayResult;

/**
 * The official SDK's listeners and the static calls that deliver to them; the host (the fusion
 * platform) registers its listeners here.
 */
public class CallbackHelper {

	/**
	 * The official SDK has no setter for this listener, so onSuccess and onFailure are never
	 * called from here.
	 */
	public interface OnInitListener {
		void onSuccess();

		void onFailure(int errorCode, String errorMsg);
	}

	public interface OnUserListener {
		void onLoginSuccess(String account, String unionUid, String loginToken);

		void onLogout();

		void onLoginFailure(int errorCode, String errorMsg);
	}

	public interface OnChargeListener {
		void onSuccess(PayResult payResult);

		void onFailure(int errorCode, String errorMsg);
	}

	public interface OnExitListener {
		void onGameExit();

		void onChannelExit();
	}

	/**
	 * One listener of each kind, kept statically. Setting it again replaces the old one, and null
	 * drops later events.
	 */
	private static OnUserListener sOnUserListener;
	private static OnChargeListener sOnChargeListener;

	public static void setOnUserListener(OnUserListener listener) {
		sOnUserListener = listener;
	}

	public static void setOnChargeListener(OnChargeListener listener) {
		sOnChargeListener = listener;
	}

	/** The host gets the values in this order: the account, its union uid, the login token. */
	public static void onLoginSuccess(String account, String unionUid, String loginToken) {
		// Nothing is queued: an event that comes before a listener is set is lost.
		if (sOnUserListener != null) {
			sOnUserListener.onLoginSuccess(account, unionUid, loginToken);
		}
	}

	public static void onLoginFailure(int errorCode, String errorMsg) {
		if (sOnUserListener != null) {
			sOnUserListener.onLoginFailure(errorCode, errorMsg);
		}
	}

	/**
	 * This reaches the listener's onLogout.
	 */
	public static void onLogoutSuccess() {
		if (sOnUserListener != null) {
			sOnUserListener.onLogout();
		}
	}

	public static void onChargeSuccess(PayResult payResult) {
		if (sOnChargeListener != null) {
			sOnChargeListener.onSuccess(payResult);
		}
	}

	public static void onChargeFailure(int errorCode, String errorMsg) {
		if (sOnChargeListener != null) {
			sOnChargeListener.onFailure(errorCode, errorMsg);
		}
	}
}
