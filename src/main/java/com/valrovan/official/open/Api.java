/*
 * Gives the game one object to call: getInstance creates it once under a lock, and its private
 * constructor creates the single ApiAgent that receives every call with its arguments unchanged.
 * Besides init, login, logout, exit, role data and charge, it carries the activity lifecycle
 * callbacks, onNewIntent and onActivityResult, so the agent hears of these only when the game
 * passes them on.
 */
package com.valrovan.official.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.official.agent.ApiAgent;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;

/**
 * Public entry point of the official overseas SDK; every call is handed on to its one ApiAgent.
 */
public class Api {

	private static Api sInstance;
	private ApiAgent mApiAgent;

	private Api() {
		mApiAgent = new ApiAgent();
	}

	public static synchronized Api getInstance() {
		if (sInstance == null) {
			sInstance = new Api();
		}
		return sInstance;
	}

	public void valroVanInit(Activity activity, AppInfo info, CallbackHelper.OnInitListener listener) {
		mApiAgent.valroVanInit(activity, info, listener);
	}

	/**
	 * isSilentLogin is passed on as it is; its effect is decided in ApiAgent.
	 */
	public void valroVanLogin(Activity activity, boolean isSilentLogin) {
		mApiAgent.valroVanLogin(activity, isSilentLogin);
	}

	public void valroVanLogout(Activity activity) {
		mApiAgent.valroVanLogout(activity);
	}

	public void ValroVanExit(Activity activity, CallbackHelper.OnExitListener onExitListener) {
		mApiAgent.ValroVanExit(activity, onExitListener);
	}

	public void setRoleData(Context context, GameRoleBean gameRole) {
		mApiAgent.setRoleData(context, gameRole);
	}

	/**
	 * Charge takes no role id, unlike PayManager's web order; the arguments are handed over in the
	 * same order.
	 */
	public void valroVanCharge(Context context, String cp_order_number, String goodName, long amount,
			String server_number, String role_name, String role_level, boolean is_fixed, String extension,
			String product_id, CallbackHelper.OnChargeListener onChargeListener) {
		mApiAgent.valroVanCharge(context, cp_order_number, goodName, amount, server_number, role_name,
				role_level, is_fixed, extension, product_id, onChargeListener);
	}

	public void onCreate(Activity activity) {
		mApiAgent.onCreate(activity);
	}

	public void onStart(Activity activity) {
		mApiAgent.onStart(activity);
	}

	public void onRestart(Activity activity) {
		mApiAgent.onRestart(activity);
	}

	public void onResume(Activity activity) {
		mApiAgent.onResume(activity);
	}

	public void onPause(Activity activity) {
		mApiAgent.onPause(activity);
	}

	public void onStop(Activity activity) {
		mApiAgent.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		mApiAgent.onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		mApiAgent.onNewIntent(intent);
	}

	/**
	 * Only the request code, result code and data are passed on; no activity goes with them.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mApiAgent.onActivityResult(requestCode, resultCode, data);
	}
}
