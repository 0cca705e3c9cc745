/*
 * Sets the contract that each data-collection platform implements: callbacks that mirror the host
 * Activity's lifecycle, plus login, logout, payment, exit and data-collection events, with payment
 * and collected data passed as a JSONObject. Subclasses must implement every abstract callback,
 * while the permission, invoke and report methods have empty default bodies. The key and event
 * constants give implementations shared string names.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Properties;

import org.json.JSONObject;

/**
 * 第三方辅助平台(数据收集平台)接口
 */
public abstract class ThirdAssistPlatform {
	
	public static final String KEY_ORDERID = "order_id";
	public static final String KEY_AMOUNT = "amount"; 
	public static final String KEY_EVENT = "event";
	public static final String KEY_SERVERID = "server_id";
	public static final String KEY_EXT = "ext";
	public static final String KEY_ROLEID = "roleid";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_CREATETIME  = "roleCreateTime";
	
	/**
	 * Event codes are strings, so they must be compared with equals, not as numbers.
	 */
	public static final String EVENT_CREATE_ROLE  = "1";
	public static final String EVENT_LEVEL_UP  = "2";
	public static final String EVENT_ENTER_SERVER = "3";


    /**
     * @param activity 当前activity
     */
	public abstract void onCreate(Activity activity);

	public abstract void init(Activity activity, Properties props);

	public abstract void onPause(Activity activity);

	public abstract void onResume(Activity activity);
	
	public abstract void onNewIntent(Intent intent);
	
	public abstract void onRestart(Activity activity);
	
	public abstract void onStop(Activity activity);
	
	public abstract void onStart(Activity activity);
	
	public abstract void onDestroy(Activity activity);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Empty by default, so only platforms that need permission results override it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}

	/**
	 * The varargs params is an empty array when the caller passes no extra values.
	 */
	public abstract void onLogin(Activity activity, String...params);
	
	public abstract void onLogout(Activity activity, String...params);
	
	public abstract void onPay(Activity activity, JSONObject jObject);
	
	public abstract void onExit(Activity activity);
		
	public abstract void onCollectData(Activity activity, JSONObject jObject);

	public abstract String getTag();

	/**
	 * These three hooks do nothing unless overridden, so a call to a platform without an override
	 * is silently dropped; applicationReportMethod takes a plain Context, so it can be called
	 * where no Activity exists.
	 */
	public void invokeMethod(Activity activity, String methodName, String data){}

	public void applicationReportMethod(Context context, String methodName, String data){}

	public void reportMethod(Activity activity, String methodName, String data){

	}
}
