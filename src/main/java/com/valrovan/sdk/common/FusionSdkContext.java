/*
 * Holds process-wide SDK state in public static fields that any code can read or overwrite: the
 * init result, session identity, app ids and versions, update responses, host choice, sensor and
 * IP details, and battery state. isInitSucc derives success only from initResult. onCreate
 * registers a private receiver that keeps batteryPercent and isCharge current from battery
 * broadcasts, and onDestroy unregisters it.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.valrovan.sdk.dto.CheckCompatUpdateResponse;
import com.valrovan.sdk.dto.CheckDiffUpdateResponse;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.vo.InitResult;

/**
 * 数据缓存
 */
public class FusionSdkContext {
	public static Activity initContext;
	
	// 是否初始化成功
	public static boolean isInitSucc(){
		// Success is judged only by initResult being non-null; nothing in this class clears it, so
		// it stays true unless some code assigns null.
		return initResult != null;
	}
	
	public static InitResult initResult;	// 初始化结果
	/**
	 * A string flag that starts as "0", not a boolean.
	 */
	public static String clound_game = "0"; //  云游戏状态
	public static String source; // 渠道名
	public static String channel; // 渠道名
	public static String curUserId; // 当前userId
	public static String curToken; // 当前token
	public static String serverId; // 当前server
	public static String gameId;

	public static long expireTime;

	
	public static boolean isLoginning;  //是否正在登录

	
	public static String lnAppId;
	public static String fusionAppId; //初始化id
	public static String fusionVer;
	public static String fusionAppKey;
	public static boolean isNotAutoLogin; //是否不自动登录
	public static boolean forceDefaultPlatformPay; //是否走默认计费点

	@Deprecated
	public static CheckUpdateResponse checkUpdateRsp;
	@Deprecated
	public static CheckDiffUpdateResponse checkDiffUpdateRsp;
	public static CheckCompatUpdateResponse checkCompatUpdateRsp;
	public static String language;

	public static String lnVerChannel;
	public static String lnVerFusion ;
	public static String lnVerOfficial;
	public static String lnVerPush ;
	public static String lnVerGame ;
	public static String lnVerPatchTime ;
	public static String lnVerPackageTime ;
	public static String lnSourceMd5;

	/**
	 * Used by Constant.Api.getHosts as the key for picking a host list; a value with no entry
	 * there falls back to the default list.
	 */
	public static String host;

	public static float magneticX; // 地磁 .x
	public static float magneticY; // 地磁 .y
	public static float magneticZ; // 地磁 .z

	public static String ip_area; // 城市地名
	public static String ip_area_new;

	public static String ipInfo;

	public static String rebate_tk; // 返利礼包会话

	public static String fusionAdVer; // 广告版本

	/**
	 * Both battery fields keep their Java defaults, 0 and false, until BatteryReceiver gets its
	 * first broadcast.
	 */
	public static  int batteryPercent ; // 当前剩余电量
	public static  boolean isCharge ; // 当前是否在充电

	public static String certMsg; //实名认证返回信息
	
	/**
	 * 只通过下面的onCreate/onDestroy注册和注销
	 */
	private static BatteryReceiver mReceiver;
	/**
	 * Battery-changed is a sticky broadcast, so registering delivers the current state at once,
	 * and the battery fields are filled without waiting for a change.
	 */
	public static void onCreate(Context context) {
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		mReceiver = new BatteryReceiver();
		context.registerReceiver(mReceiver, batteryFilter);
	}
	
	/**
	 * Must receive the same Context that was used in onCreate. If onCreate never ran, or the
	 * receiver is already unregistered, the platform throws and the exception is only printed.
	 */
	public static void onDestroy(Context context) {
		try {
			context.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static class BatteryReceiver extends BroadcastReceiver{
		@Override public void onReceive(Context context, Intent intent) {
			int current =  intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
			int total =  intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
			// Integer math scales the level to 0 to 100 and truncates it; for example, level 37 of
			// scale 50 gives 3700/50 = 74, and level 1 of scale 3 gives 33.
			int percent = current*100/total;
			// Only BATTERY_STATUS_CHARGING counts as charging. Full, discharging, not charging and
			// a missing extra (read as unknown) all set isCharge to false.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			FusionSdkContext.batteryPercent = percent;
			if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				// 充电
				FusionSdkContext.isCharge = true;
			} else {
				// 未充电
				FusionSdkContext.isCharge = false;
			}
		}
	}
}
