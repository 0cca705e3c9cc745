/*
 * Every lifecycle, login, logout, pay, exit and collect hook is empty, so the only work happens in
 * the two report methods, which both go through logEvent. applicationReportMethod takes a bare
 * Context, so a report can be made without an Activity; reportMethod passes its Activity as that
 * Context.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Assist platform wrapping the AppsFlyer attribution SDK: reports (event name and JSON
 * parameters) are logged to AppsFlyer as events. Named in the manifest under an "ln_assist_sdk."
 * meta-data key; login, role and pay events are logged by the platforms themselves.
 */
public class ThirdAssistPlatformWrapper extends ThirdAssistPlatform {

	private static final String TAG = "appsflyer";

	@Override
	public void onCreate(Activity activity) {
	}

	/**
	 * props is not read, and nothing in this class sets up AppsFlyer.
	 */
	@Override
	public void init(Activity activity, Properties props) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onLogin(Activity activity, String... params) {
	}

	@Override
	public void onLogout(Activity activity, String... params) {
	}

	@Override
	public void onPay(Activity activity, JSONObject jObject) {
	}

	@Override
	public void onExit(Activity activity) {
	}

	@Override
	public void onCollectData(Activity activity, JSONObject jObject) {
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public void applicationReportMethod(Context context, String methodName, String data) {
		logEvent(context, methodName, data);
	}

	@Override
	public void reportMethod(Activity activity, String methodName, String data) {
		logEvent(activity, methodName, data);
	}

	/**
	 * data is not parsed: a report with data {"level":"5"} reaches AppsFlyer as a single value,
	 * params mapped to that whole text, under eventName.
	 */
	private void logEvent(Context context, String eventName, String data) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("params", data);
		// The null last argument passes no request listener, so this method never learns whether
		// the event was sent.
		AppsFlyerLib.getInstance().logEvent(context, eventName, values, null);
	}
}
