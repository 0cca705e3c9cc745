package com.valrovan.official.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Hands this layer's reports (login, uid, opt-in ...) on to the fusion layer's report path,
 * AssistSdkManager.reportMethod, by reflection: this layer has no compile-time tie to that one.
 * Without the fusion layer, or if it fails, the report is only logged.
 */
public class ReflexUtil {

	private static final String TAG = "ReflexUtil";
	private static final String ASSIST_MANAGER = "com.valrovan.sdk.logic.AssistSdkManager";

	private final Activity mActivity;

	private ReflexUtil(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Returns a new object on each call. Nothing is cached.
	 */
	public static ReflexUtil getInstance(Activity activity) {
		return new ReflexUtil(activity);
	}

	public void reportMethod(String method, String json) {
		try {
			// The signatures must match exactly: a static getInstance(Context) and
			// reportMethod(Activity, String, String). A rename on the fusion side turns each
			// report into a log line.
			Class<?> managerClass = Class.forName(ASSIST_MANAGER);
			Object manager = managerClass.getMethod("getInstance", Context.class).invoke(null, mActivity);
			Method report = managerClass.getMethod("reportMethod", Activity.class, String.class, String.class);
			report.invoke(manager, mActivity, method, json);
		} catch (Exception e) {
			Log.e(TAG, "reportMethod " + method + " not handed on: " + e);
		}
	}
}
