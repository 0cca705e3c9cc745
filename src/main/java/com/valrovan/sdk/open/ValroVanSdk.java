/*
 * The class holds one SdkAgent behind a lazily made singleton and forwards each call to it
 * unchanged. Where the agent has a result, that result is returned as it is: invokeMethod's Object
 * and the channel label. The activity given to the first getInstance is the one the agent is built
 * with. The lifecycle, new-intent, activity-result, permission-result, configuration and
 * state-saving methods pass the host activity's callbacks to the agent in the same way.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valrovan.sdk.agent.SdkAgent;
import com.valrovan.sdk.open.CallbackHandler.OnChargeListener;
import com.valrovan.sdk.open.CallbackHandler.OnExitListener;
import com.valrovan.sdk.open.CallbackHandler.OnInitListener;
import com.valrovan.sdk.open.CallbackHandler.OnVerifiMobileListener;
import com.valrovan.sdk.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;

/**
 * The fusion SDK's entry for the game: the one SdkAgent, made by the first getInstance, gets
 * every call.
 */
public class ValroVanSdk {

    /**
     * Written only inside the synchronized getInstance, and never reset.
     */
    private static ValroVanSdk sInstance;
    /**
     * Set once in the constructor; every public method below goes through it.
     */
    private SdkAgent mSdkAgent;

    private ValroVanSdk(Activity activity) {
        mSdkAgent = new SdkAgent(activity);
    }

    /**
     * Synchronized so that two first calls on different threads cannot build two agents. Later
     * calls ignore their activity: if activity A calls first and B calls next, the agent still
     * holds A.
     */
    public static synchronized ValroVanSdk getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new ValroVanSdk(activity);
        }
        return sInstance;
    }

    /**
     * The init listener is handed to the agent; this class keeps no reference to it.
     */
    public void valroVanInit(Activity activity, AppInfo appInfo, OnInitListener listener) {
        mSdkAgent.valroVanInit(activity, appInfo, listener);
    }

    public void valroVanLogin(Activity activity) {
        mSdkAgent.valroVanLogin(activity);
    }

    public void valroVanLogout(Activity activity) {
        mSdkAgent.valroVanLogout(activity);
    }

    public void setRoleData(Context context, GameRoleBean gameRole) {
        mSdkAgent.setRoleData(context, gameRole);
    }

    /**
     * Every charge argument goes to the agent in the same order, with the listener last.
     */
    public void valroVanCharge(Context context, String orderId, String goodName, long amount,
                               String serverNo, String roleName, String rolelevel, boolean isFixed,
                               String extension, String flag, String notifyUrl,
                               OnChargeListener onChargeListener) {
        mSdkAgent.valroVanCharge(context, orderId, goodName, amount, serverNo, roleName, rolelevel,
                isFixed, extension, flag, notifyUrl, onChargeListener);
    }

    public void valroVanExit(Activity activity, OnExitListener listener) {
        mSdkAgent.valroVanExit(activity, listener);
    }

    public Object valroVanInvokeMethod(Activity activity, String methodName, String params) {
        // The agent's Object is returned as is, without a cast or a null check.
        return mSdkAgent.valroVanInvokeMethod(activity, methodName, params);
    }

    public void valroVanReportMethod(Activity activity, String methodName, String params) {
        mSdkAgent.valroVanReportMethod(activity, methodName, params);
    }

    public void valrovanOpenWeb(Activity activity, String url) {
        mSdkAgent.valrovanOpenWeb(activity, url);
    }

    public void valroVanVerifiMobile(Context context, OnVerifiMobileListener listener) {
        mSdkAgent.valroVanVerifiMobile(context, listener);
    }

    public void valroVanBindPhone(Activity activity) {
        mSdkAgent.valroVanBindPhone(activity);
    }

    public void scan(Activity activity, String params) {
        mSdkAgent.scan(activity, params);
    }

    public void showProtocol(Activity activity, String params) {
        mSdkAgent.showProtocol(activity, params);
    }

    public String getChannelLabel(Activity activity) {
        return mSdkAgent.getChannelLabel(activity);
    }

    /**
     * The lifecycle forwards from here down take the activity or values of the host's own
     * callbacks.
     */
    public void onCreate(Activity activity) {
        mSdkAgent.onCreate(activity);
    }

    public void onStart(Activity activity) {
        mSdkAgent.onStart(activity);
    }

    public void onRestart(Activity activity) {
        mSdkAgent.onRestart(activity);
    }

    public void onResume(Activity activity) {
        mSdkAgent.onResume(activity);
    }

    public void onPause(Activity activity) {
        mSdkAgent.onPause(activity);
    }

    public void onStop(Activity activity) {
        mSdkAgent.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mSdkAgent.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        mSdkAgent.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSdkAgent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The arrays are passed as received; this class does not read them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mSdkAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mSdkAgent.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        mSdkAgent.onSaveInstanceState(outState);
    }
}
