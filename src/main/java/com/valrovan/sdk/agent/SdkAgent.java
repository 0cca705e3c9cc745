/*
 * Connects a game to its SDK platforms. The constructor reads the channel and version properties
 * from the assets into the static FusionSdkContext, then builds a default platform and, only when
 * both asset files load, a third-party one. Lifecycle, login, logout, role, charge and exit calls
 * go to the default platform on a base package. On a repackaged build they go to one or both
 * platforms, chosen by the init result's login and pay switches. Four volatile flags track init,
 * and valroVanLogin checks them before it lets a login through, so init must run before login and
 * charge. valroVanInvokeMethod answers named string commands, mostly through
 * CallbackHandler.compatCallback, and passes each name that does not return early on to the assist
 * manager and then to the active platform.
 */
package com.valrovan.sdk.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookException;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.share.Sharer;
import com.google.gson.ln.JsonObject;
import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.activity.RequestPermissionActivity;
import com.valrovan.official.activity.CertActivity;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.fb.open.FbCallbackHandler;
import com.valrovan.official.fb.util.FBTools;
import com.valrovan.official.vo.CertResult;
import com.valrovan.sdk.common.Constant.Message;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.dto.CheckReBateResponse;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.dto.VerifyQrCodeResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.logic.AppCompatUpdateManager;
import com.valrovan.sdk.logic.AssistSdkManager;
import com.valrovan.sdk.logic.CollectInfoManager;
import com.valrovan.sdk.logic.InitialManager;
import com.valrovan.sdk.logic.OnlineTimeManager;
import com.valrovan.sdk.logic.OnlineTimeTask;
import com.valrovan.sdk.logic.PayManager;
import com.valrovan.sdk.logic.PicPopupManger;
import com.valrovan.sdk.logic.ProtocolManager;
import com.valrovan.sdk.logic.QrManager;
import com.valrovan.sdk.logic.RebateManger;
import com.valrovan.sdk.logic.RefundNoticeDialogManger;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.CallbackHandler.OnChargeListener;
import com.valrovan.sdk.open.CallbackHandler.OnExitListener;
import com.valrovan.sdk.open.CallbackHandler.OnInitListener;
import com.valrovan.sdk.open.CallbackHandler.OnVerifiMobileListener;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.platform.PlatformCreater;
import com.valrovan.sdk.util.AndroidUtil;
import com.valrovan.sdk.util.LogUtil;
import com.valrovan.sdk.util.LogUtil.Info;
import com.valrovan.sdk.util.NicePermissionUtils;
import com.valrovan.sdk.util.PreferencesHelper;
import com.valrovan.sdk.util.ResourcesUtil;
import com.valrovan.sdk.util.StringUtils;
import com.valrovan.sdk.view.RedBateGetDialog;
import com.valrovan.sdk.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.InitResult;
import com.valrovan.sdk.vo.PayResult;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform, role and receiver state belong to each instance, while the repackage flag is static
 * and is rewritten by each constructor run.
 */
public class SdkAgent {
    /**
     * Activity given to the constructor. Logout, role reports, the picture popup and the
     * anti-addiction dialog use it whatever context the later call passes.
     */
    private Activity mActivity;
    /**
     * True only when both asset files open and load without an IOException. If channel.properties
     * loads but ln_version.properties is missing, the channel keys stay in mParamProperties and
     * this is still false.
     */
    private static boolean isRepackage;

    /**
     * Created in every constructor run, so the base-package branches can call it without a null
     * check.
     */
    private ThridPartyPlatform mDefaultPlatform;
    /**
     * Created only on a repackaged build, so every call on it sits behind isRepackage or behind an
     * init result that only the repackaged init path produces.
     */
    private ThridPartyPlatform mThridPartyPlatform;
    /**
     * Merged key/value config. A later load replaces same-named keys, and the init methods add app
     * id and key before passing the whole set to the platforms.
     */
    Properties mParamProperties = new Properties();


    private static final String TAG = "ValroVanSdk";
    /**
     * Replaced from the properties in the constructor. setRoleData sends the startOnline report
     * only when the value equals "0".
     */
    private String sdk_report_online = "1";//0开，1关，默认关
    /**
     * Starts as "" and is replaced by setRoleData. valroVanCharge orders with it in place of the
     * caller's serverNo when it is non-blank after trimming.
     */
    private String mServerId;
    /**
     * Last role handed to setRoleData. Its role id goes into orders, and "" is sent before any
     * role is set.
     */
    private GameRoleBean mGameRole;

    /**
     * Success flags for the default and third-party platform inits. OnInitResponseListener writes
     * them, and valroVanLogin reads them.
     */
    private volatile boolean mValroVanInitSucc = false;
    private volatile boolean mThridPartInitSucc = false;
    /**
     * Need-init flags start true. Each one is cleared only when the init result sends both login
     * and pay to the other platform, so a skipped init does not count as a failure.
     */
    private volatile boolean mValroVanNeedInit = true;
    private volatile boolean mThridPartyNeedInit = true;

    /**
     * Request code for the permission activity. getDataForResult ignores results that carry any
     * other code.
     */
    private static final int JUMP_TO_PERMISSION_ACTIVITY_CODE = 10086;

    /**
     * gameExt from the last scan or showProtocol call. It is sent with the QR verification, and
     * null is sent as "".
     */
    private String mGameExt;
    /**
     * Rebuilt for each QR scan result and passed to the verification request.
     */
    private JSONObject mSdkExt;

    public SdkAgent(Activity context) {
        // Fetches the assist manager singleton for this activity before the config is read. Its
        // init with the loaded properties comes later, in valroVanInit.
        AssistSdkManager.getInstance(context);

        mServerId = "";
        // Static activity used by the callbacks that get no context of their own (onNewIntent,
        // onActivityResult, onRequestPermissionsResult).
        FusionSdkContext.initContext = context;
        mActivity = context;
        // Both files load into one Properties object, so a key in ln_version.properties overrides
        // the same key from channel.properties.
        try {
            InputStream channelInput = context.getAssets().open("channel.properties");
            mParamProperties.load(channelInput);
            channelInput.close();

            InputStream versionInput = context.getAssets().open("ln_version.properties");
            mParamProperties.load(versionInput);
            versionInput.close();
            isRepackage = true;
        } catch (IOException e) {//如果没有channel.properties文件则认为当前是一个母包
            e.printStackTrace();
            isRepackage = false;
        }

        // Replaces ln_fusion_ver with the reader's answer, given the value read from the assets
        // (or "" when absent). FusionSdkContext.fusionVer below reads back this replaced value.
        mParamProperties.put("ln_fusion_ver", FusionVerReader.getFusionVerFromComment(context, mParamProperties.getProperty("ln_fusion_ver","")));
        // Defaults apply when a key is absent: host "cn", channel "valrovan", clound_game "0", and
        // "" for the others.
        FusionSdkContext.host = mParamProperties.getProperty("ln_host", "cn");
        FusionSdkContext.language = mParamProperties.getProperty("ln_lang", "");
        FusionSdkContext.channel = mParamProperties.getProperty("ln_channel", "valrovan");
        FusionSdkContext.source = mParamProperties.getProperty("ln_source", "");
        FusionSdkContext.fusionAppKey = mParamProperties.getProperty("ln_fusion_appkey", "");
        FusionSdkContext.fusionAppId = mParamProperties.getProperty("ln_fusion_appid", "");
        FusionSdkContext.lnAppId = mParamProperties.getProperty("ln_appid", "");
        FusionSdkContext.fusionVer = mParamProperties.getProperty("ln_fusion_ver", "");
        FusionSdkContext.fusionAdVer = mParamProperties.getProperty("ln_fusion_ad_ver", "");
        FusionSdkContext.gameId = mParamProperties.getProperty("game_id", "");
        FusionSdkContext.serverId = mParamProperties.getProperty("serverId", "");
        FusionSdkContext.lnVerGame = mParamProperties.getProperty("ln_ver_game", "");
        FusionSdkContext.lnVerFusion = mParamProperties.getProperty("ln_ver_fusion", "");
        FusionSdkContext.lnVerOfficial = mParamProperties.getProperty("ln_ver_official", "");
        FusionSdkContext.lnVerPush = mParamProperties.getProperty("ln_ver_push", "");
        FusionSdkContext.lnVerChannel = mParamProperties.getProperty("ln_ver_channel", "");
        // The date part and the time part are joined with no separator, for example "X" and "Y"
        // give "XY". If both are absent the result is "".
        FusionSdkContext.lnVerPackageTime = String.format("%s%s", mParamProperties.getProperty("ln_ver_package_date", ""), mParamProperties.getProperty("ln_ver_package_time", ""));
        // Same join as the package time, trimmed, so a value made only of spaces ends up as "".
        FusionSdkContext.lnVerPatchTime = String.format("%s%s", mParamProperties.getProperty("ln_ver_patch_date", ""), mParamProperties.getProperty("ln_ver_patch_time", "")).trim();
        FusionSdkContext.lnSourceMd5 = mParamProperties.getProperty("ln_source_md5", "");
        FusionSdkContext.clound_game = mParamProperties.getProperty("clound_game","0");
        // Defaults to "1", so the startOnline report is off unless the config sets "0".
        sdk_report_online = mParamProperties.getProperty("sdk_report_online","1");
        Message.init();//获取Message初始化当前语言的文案
        // The fusion requests run on the account layer's HTTP task, which reports its errors in
        // that layer's texts.
        com.valrovan.official.common.Constant.Message.init();

        // Builds the default platform even on a repackaged build, because the init result can
        // route login or pay back to it.
        mDefaultPlatform = PlatformCreater.createDefaultPlatform();

        // Builds the third-party platform only for a repackaged build. On a base package it stays
        // null.
        if (isRepackage) {
            mThridPartyPlatform = PlatformCreater.createPlatform();
        }

    }

    /**
     * Reports the static flag set by the most recent constructor run, so it is meaningful only
     * after an SdkAgent has been built.
     */
    public static boolean isRepackage() {
        return isRepackage;
    }

    /**
     * A repackaged build ignores appInfo and asks the server for an init result first. A base
     * package reads the app id and secret from appInfo, so appInfo must be non-null there.
     */
    public void valroVanInit(Activity context, AppInfo appInfo, OnInitListener listener) {
        Info.i(TAG, "valroVanInit");
        // Refreshes the shared activity, so later context-free callbacks use the one passed to
        // init.
        FusionSdkContext.initContext = context;
        if (isRepackage) {
            Log.e(TAG, "非云机状态-valroVanInit");
            // Passes the third-party platform's adver ext. The init result returns through
            // OnInitResponseListener, which then starts the platforms and finally calls the
            // caller's listener.
            InitialManager.getInstance(context).init(context, mThridPartyPlatform.getAdverExt(), new OnInitResponseListener(context, listener));
        } else {
            mParamProperties.put("ln_appid", appInfo.getAppId());
            mParamProperties.put("ln_appkey", appInfo.getAppSeceret());
            // Blanks the fusion version before the default platform reads the properties on a base
            // package.
            mParamProperties.put("ln_fusion_ver", "");
            mDefaultPlatform.init(context, mParamProperties, listener);
        }
        // Runs in both builds right after the chosen init is started, with the properties as
        // changed above.
        AssistSdkManager.getInstance(context).init(context, mParamProperties);


        // Preferences store named "is_first_open". An empty is_first_open_key means this install
        // has not yet sent its activation report.
        PreferencesHelper preferencesHelper = new PreferencesHelper(context, "is_first_open"); //打开偏好设置
        String is_first_open_key = preferencesHelper.getString("is_first_open_key", "");
        if (is_first_open_key.isEmpty() || is_first_open_key.equals("")){
            Log.e(TAG, "首次启动，上报统计sdk激活接口");
            // Reports "activate" once. valroVanReportMethod catches its own exceptions, so the
            // marker below is written even if the report fails.
            valroVanReportMethod(context,"activate","");
            // Storing "1" makes every later launch take the else branch.
            preferencesHelper.setString("is_first_open_key", "1");
        }else {
            Log.e(TAG, "非首次启动，不上报统计sdk激活接口");
        }
    }


    /**
     * Called only from valroVanLogin's repackaged branch, with a null appInfo, so in practice only
     * the first branch runs. Unlike valroVanInit, it neither refreshes initContext nor sends the
     * activation report.
     */
    private void valroVanInitWithLoadingUi(Activity context, AppInfo appInfo, final OnInitListener listener) {
        Info.i(TAG, "valroVanInitWithLoadingUi");
        if (isRepackage) {
            InitialManager.getInstance(context).initWithLoadingUi(context, mThridPartyPlatform.getAdverExt(), new OnInitResponseListener(context, listener));
        } else {
            mParamProperties.put("ln_appid", appInfo.getAppId());
            mParamProperties.put("ln_appkey", appInfo.getAppSeceret());
            mParamProperties.put("ln_fusion_ver", "");
            mDefaultPlatform.init(context, mParamProperties, listener);
        }
        AssistSdkManager.getInstance(context).init(context, mParamProperties);
    }

    /**
     * Joins the two platform inits started from one init result. The finish flags belong to this
     * attempt, while the success flags are the outer fields. The side whose callback finds the
     * other side already finished reports the combined outcome to initListener.
     */
    private class OnInitResponseListener implements IResponse<InitResult> {
        private volatile boolean mValroVanInitFinish = false;
        private volatile boolean mThridPartInitFinish = false;
        Activity activity;
        OnInitListener initListener;
        /**
         * Holds the last failure from either side. If both sides fail, the later failure's code
         * and message overwrite the earlier ones.
         */
        private int mErrorCode;
        private String mErrorMsg;

        public OnInitResponseListener(Activity activity, OnInitListener listener) {
            super();
            this.activity = activity;
            this.initListener = listener;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(ValroVanFusionException e) {
            if (initListener != null) {
                initListener.onFailure(e.getErrorCode(), e.getMessage());
            }
        }

        @Override
        public void onComplete(final InitResult t) {
            // Stores the mail and rebate switches in ValroVanContext before any UI work.
            // is_show_yf is what the is_show_redbate command later reports.
            Log.e("lnsdk","is_mail_oc"+t.getIsMail());
            ValroVanContext.is_mail = t.getIsMail();//设置获取初始化是否展示邮件信息
            ValroVanContext.is_show_yf = t.getIs_show_yf();
            // Saving the protocol data, requesting permissions and starting the platforms all
            // happen on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Saves the protocol version and URL from the init result.
                    ProtocolManager.getInstance().saveRemoteVersion(activity, t.getProtocal_version(), t.getProtocal_url());

                    // All three permission callbacks are empty, so the platform init below does
                    // not wait for the user's answer.
                    NicePermissionUtils.getInstance().requestDefaultPermissions(activity, new NicePermissionUtils.PermissionCallBack() {
                        @Override
                        public void success() {
                        }

                        @Override
                        public void granted(ArrayList<String> permissions) {
                        }

                        @Override
                        public void denied(ArrayList<String> permissions) {
                        }

                    });
                    initThirdOrLnSdk(t);

                }
            });
        }

        /**
         * Trace of the switches: with login on and pay off, both blocks run and the result comes
         * after both inits finish. With both off, only the default init runs. With both on, only
         * the third-party init runs.
         */
        private void initThirdOrLnSdk(InitResult t) {
            // 登录或支付有一项不走第三方时，需要初始化乐牛sdk
            if (!t.isOpenLogin() || !t.isOpenPay()) {
                // With both switches off, no third-party init runs, so its side is marked finished
                // and successful in advance so the default side can report alone.
                if (!t.isOpenLogin() && !t.isOpenPay()) {
                    mThridPartInitSucc = true;
                    mThridPartInitFinish = true;
                    // Clearing the need-init flag keeps valroVanLogin from treating the skipped
                    // third-party init as a failure and starting init again.
                    mThridPartyNeedInit = false;
                }
                // Default platform init. Its callbacks complete the join from the default side.
                mDefaultPlatform.init(activity, mParamProperties, new OnInitListener() {
                    @Override
                    public void onSuccess() {
                        mValroVanInitFinish = true;
                        mValroVanInitSucc = true;
                        // If the third-party side has not finished yet, nothing is reported here.
                        // That side's callback sees this success and reports.
                        if (mThridPartInitFinish && mThridPartInitSucc) {
                            initListener.onSuccess();
                        } else if (mThridPartInitFinish && !mThridPartInitSucc) {
                            initListener.onFailure(mErrorCode, mErrorMsg);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The failure is stored so that a third-party callback that finishes later
                        // can report these values.
                        mErrorCode = errorCode;
                        mErrorMsg = errorMsg;
                        mValroVanInitSucc = false;
                        mValroVanInitFinish = true;
                        if (mThridPartInitFinish) {
                            initListener.onFailure(mErrorCode, mErrorMsg);
                        }
                    }
                });
            }

            // 登录或支付有一项走第三方时，需要初始化第三方sdk
            if (t.isOpenLogin() || t.isOpenPay()) {
                // With both switches on, the default side is marked finished and successful in
                // advance, and its need-init flag is cleared so login does not re-init it.
                if (t.isOpenLogin() && t.isOpenPay()) {
                    mValroVanInitSucc = true;
                    mValroVanInitFinish = true;
                    mValroVanNeedInit = false;
                }
                // Third-party platform init, mirroring the default side: it reports only when the
                // default side has already finished.
                mThridPartyPlatform.init(activity, mParamProperties, new OnInitListener() {
                    @Override
                    public void onSuccess() {
                        mThridPartInitSucc = true;
                        mThridPartInitFinish = true;
                        // Success is reported only when the default side also succeeded. A default
                        // failure seen here is reported with the stored error.
                        if (mValroVanInitFinish && mValroVanInitSucc) {
                            initListener.onSuccess();
                        } else if (mValroVanInitFinish && !mValroVanInitSucc) {
                            initListener.onFailure(mErrorCode, mErrorMsg);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Stores the failure. If the default side is still running, its own
                        // callback reports these values when it finishes.
                        mErrorCode = errorCode;
                        mErrorMsg = errorMsg;
                        mThridPartInitSucc = false;
                        mThridPartInitFinish = true;
                        if (mValroVanInitFinish) {
                            initListener.onFailure(mErrorCode, mErrorMsg);
                        }
                    }
                });
            }

        }
    }

    /**
     * Keeps gameExt for the QR verification and opens the permission activity. Its result comes
     * back through onActivityResult into getDataForResult.
     */
    public void scan(Activity context, String gameExt) {
        mGameExt = gameExt;
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        context.startActivityForResult(intent, JUMP_TO_PERMISSION_ACTIVITY_CODE);
    }

    /**
     * Same steps as scan: stores gameExt and opens the permission activity with the same request
     * code.
     */
    public void showProtocol(Activity context, String gameExt) {
        mGameExt = gameExt;
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        context.startActivityForResult(intent, JUMP_TO_PERMISSION_ACTIVITY_CODE);
    }

    /**
     * resultCode is not checked. A null data intent is ignored without a message, and a missing
     * "scan_result" extra shows a toast.
     */
    private void getDataForResult(final Activity context, int requestCode, int resultCode, Intent data) {
        if (requestCode == JUMP_TO_PERMISSION_ACTIVITY_CODE) {
            if (data != null) {
                String qrcode = data.getStringExtra("scan_result");
                if (qrcode != null) {
                    // If a JSONException occurs partway, the partly filled object is still sent
                    // with the request.
                    mSdkExt = new JSONObject();
                    try {
                        mSdkExt.put("fusion_ver", FusionSdkContext.fusionVer);
                        mSdkExt.put("fusion_app_key", FusionSdkContext.fusionAppKey);
                        mSdkExt.put("fusion_app_id", FusionSdkContext.fusionAppId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Both outcomes are only shown as a toast, with the exception message or the
                    // server's msg.
                    QrManager.getInstance(context).verifyQrCode(context, qrcode, mGameExt == null ? "" : mGameExt, mSdkExt, new IResponse<VerifyQrCodeResponse>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(ValroVanFusionException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(VerifyQrCodeResponse t) {
                            Toast.makeText(context, t.msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(context, "二维码为空", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void onCreate(Activity context) {
        // Sets up the permission helper before any platform sees onCreate.
        NicePermissionUtils.getInstance().init(context, false, true);
        Info.i(TAG, "onCreate");
        // On a repackaged build the default platform receives each lifecycle event before the
        // third-party one. The methods below keep the same order.
        if (isRepackage) {
            mDefaultPlatform.onCreate(context);
            mThridPartyPlatform.onCreate(context);
        } else {
            mDefaultPlatform.onCreate(context);
        }
        AssistSdkManager.getInstance(context).onCreate(context);
        // FusionSdkContext gets onCreate after both platforms and the assist manager.
        FusionSdkContext.onCreate(context);
        AndroidUtil.getDeviceName(context).contains("HUAWEI");
        // Registers the picture popup here. logout and onDestroy stop it through unRegisterOrStop.
        PicPopupManger.getInstance().register(); //初始化图片弹窗Context
    }

    public void onStop(Activity context) {
        Info.i(TAG, "onStop");
        if (isRepackage) {
            mDefaultPlatform.onStop(context);
            mThridPartyPlatform.onStop(context);
        } else {
            mDefaultPlatform.onStop(context);
        }
        // After the platforms stop, all HTTP tasks are stopped and the online timer is paused.
        // onStart resumes the timer.
        OkHttpAsyncTask.stopAllHttpTask();
        OnlineTimeTask.pause();
        AssistSdkManager.getInstance(context).onStop(context);
    }

    public void onDestroy(Activity context) {
        Info.i(TAG, "onDestroy");
        // Clears the user id first, so later checks such as valroVanBindPhone treat the user as
        // logged out.
        FusionSdkContext.curUserId = null;
        if (isRepackage) {
            mDefaultPlatform.onDestroy(context);
            mThridPartyPlatform.onDestroy(context);
        } else {
            mDefaultPlatform.onDestroy(context);
        }
        // Ends the online timer task that setRoleData started.
        OnlineTimeTask.exit();
        AssistSdkManager.getInstance(context).onDestroy(context);
        // The assist manager gets onDestroy and then onExit.
        AssistSdkManager.getInstance(context).onExit(context);
        NicePermissionUtils.getInstance().destroy();
        FusionSdkContext.onDestroy(context);
        RebateManger.getInstance().destroy();
        PicPopupManger.getInstance().unRegisterOrStop();
        // Unregisters the receiver only if isPowerSaveMode registered it. Resetting the flag lets
        // a later call on this instance register again.
        if (mIsRegBatteryReci) {
            context.unregisterReceiver(mBatteryModeReceiver);
            mIsRegBatteryReci = false;
        }
    }

    public void onResume(Activity context) {
        Info.i(TAG, "onResume");
        if (isRepackage) {
            mDefaultPlatform.onResume(context);
            mThridPartyPlatform.onResume(context);
        } else {
            mDefaultPlatform.onResume(context);
        }
        // Resume is forwarded to the platforms and then to the assist manager.
        AssistSdkManager.getInstance(context).onResume(context);
    }

    public void onPause(Activity context) {
        Info.i(TAG, "onPause");
        if (isRepackage) {
            mDefaultPlatform.onPause(context);
            mThridPartyPlatform.onPause(context);
        } else {
            mDefaultPlatform.onPause(context);
        }
        // Pause is forwarded to the platforms and then to the assist manager. The online timer is
        // paused in onStop, not here.
        AssistSdkManager.getInstance(context).onPause(context);
    }

    public void onStart(Activity context) {
        Info.i(TAG, "onStart");
        if (isRepackage) {
            mDefaultPlatform.onStart(context);
            mThridPartyPlatform.onStart(context);
        } else {
            mDefaultPlatform.onStart(context);
        }
        // Resumes the online timer that onStop paused.
        OnlineTimeTask.resume();
        AssistSdkManager.getInstance(context).onStart(context);
    }

    public void onRestart(Activity context) {
        Info.i(TAG, "onRestart");
        if (isRepackage) {
            mDefaultPlatform.onRestart(context);
            mThridPartyPlatform.onRestart(context);
        } else {
            mDefaultPlatform.onRestart(context);
        }
        // Restart is forwarded to the platforms and then to the assist manager.
        AssistSdkManager.getInstance(context).onRestart(context);
    }

    public void onNewIntent(Intent intent) {
        Info.i(TAG, "onNewIntent");
        if (isRepackage) {
            mDefaultPlatform.onNewIntent(intent);
            mThridPartyPlatform.onNewIntent(intent);
        } else {
            mDefaultPlatform.onNewIntent(intent);
        }
        // No context is passed in, so the assist manager is looked up with the shared activity
        // last set by the constructor or valroVanInit.
        AssistSdkManager.getInstance(FusionSdkContext.initContext).onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Info.i(TAG, "onActivityResult");
        if (isRepackage) {
            mDefaultPlatform.onActivityResult(requestCode, resultCode, data);
            mThridPartyPlatform.onActivityResult(requestCode, resultCode, data);
        } else {
            mDefaultPlatform.onActivityResult(requestCode, resultCode, data);
        }
        AssistSdkManager.getInstance(FusionSdkContext.initContext).onActivityResult(requestCode, resultCode, data);
        // QR scan results are handled last, after both platforms and the assist manager have seen
        // the result.
        getDataForResult(FusionSdkContext.initContext, requestCode, resultCode, data);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Info.i(TAG, "onRequestPermissionsResult");
        if (isRepackage) {
            mDefaultPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mThridPartyPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            mDefaultPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The permission helper and the assist manager see the results after the platforms.
        NicePermissionUtils.getInstance().handleRequestPermissionsResult(requestCode,permissions, grantResults);
        AssistSdkManager.getInstance(FusionSdkContext.initContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the third-party platform receives configuration changes. The default platform does not
     * get this event.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (isRepackage) {
            mThridPartyPlatform.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only the third-party platform receives saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (isRepackage) {
            mThridPartyPlatform.onSaveInstanceState(outState);
        }
    }

    public void valroVanLogin(final Activity activity) {
        Info.i(TAG, "valroVanLogin");
        // Returns at once while FusionSdkContext.isLoginning is true, so repeated taps do not
        // start a second login.
        if (FusionSdkContext.isLoginning) {
            return;
        }

        // 初始化未全部成功时，先带loading界面重新初始化，成功后再次登录
        if (!FusionSdkContext.isInitSucc() || (mThridPartyNeedInit && !mThridPartInitSucc) || (mValroVanNeedInit && !mValroVanInitSucc)) {
            if (isRepackage) {
                valroVanInitWithLoadingUi(activity, null, new OnInitListener() {
                    @Override
                    public void onSuccess() {
                        valroVanLogin(activity);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Failure code -104 carries the NOT_INIT text with the platform's message
                        // in parentheses.
                        CallbackHandler.onLoginFailure(-104, Message.NOT_INIT + "(" + errorMsg + ")");
                    }
                });
            } else {
                // A base package goes straight to the default login even when init is incomplete.
                mDefaultPlatform.login(activity);
            }
            return;
        }

        if (isRepackage) {
            // Login continues only when the update manager's check returns true. Otherwise this
            // call ends without a login callback from this method.
            if (AppCompatUpdateManager.getInstance().checkState(activity)) {
                login(activity);
            }
        } else {
            mDefaultPlatform.login(activity);
        }

    }

    /**
     * Shows the init result's login notice first, if there is one, and starts the login when the
     * dialog closes. isOpenLogin picks the platform.
     */
    private void login(final Activity activity) {
        Info.i(TAG, "login");

        if (!StringUtils.isEmpty(FusionSdkContext.initResult.getLoginNotice())) {
            FusionNoticeDialogActivity.showNoticeDialog(activity, Message.GLOBAL_NOTICE, FusionSdkContext.initResult.getLoginNotice(), new FusionNoticeDialogActivity.OnNoticeListener() {
                @Override
                public void onClose() {
                    if (FusionSdkContext.initResult.isOpenLogin()) {
                        mThridPartyPlatform.login(activity);
                    } else {
                        mDefaultPlatform.login(activity);
                    }
                }
            });
        } else {
            if (FusionSdkContext.initResult.isOpenLogin()) {
                mThridPartyPlatform.login(activity);
            } else {
                mDefaultPlatform.login(activity);
            }
        }
    }

    public void valroVanLogout(final Activity activity) {
        Info.i("ValroVanSdk", "valroVanLogout");
        // A repackaged build that has not finished init ignores logout.
        if (isRepackage && !FusionSdkContext.isInitSucc()) {
            return;
        }
        // Uses the constructor's activity, not the argument, to remove the rebate floating views.
        RebateManger.getInstance().removeRebateView(mActivity); //登出时，移除红包相关悬浮点

        // A repackaged build with third-party login logs out there. Every other case uses the
        // default platform.
        if (isRepackage && FusionSdkContext.initResult.isOpenLogin()) {
            mThridPartyPlatform.logout(activity);
        } else {
            mDefaultPlatform.logout(activity);
        }
        // After the platform logout, the user id is cleared and the online timer and picture popup
        // are stopped.
        FusionSdkContext.curUserId = null;
        OnlineTimeTask.exit();
        PicPopupManger.getInstance().unRegisterOrStop();
    }

    /**
     * Set when isPowerSaveMode registers the receiver. onDestroy clears it after unregistering.
     */
    private boolean mIsRegBatteryReci = false;
    private BatteryModeReceiver mBatteryModeReceiver;

    public void setRoleData(Context context, GameRoleBean gameRole) {
        // gameRole is read here before any other step, so it must be non-null.
        Info.i(TAG, "setRoleData, type = " + gameRole.getType());

        // First report, sent in both builds. The power is parsed with Long.valueOf, for example
        // sword "12000" gives 12000 and "" gives 0. A non-numeric sword or level throws, and the
        // catch skips only this report.
        try {
            JSONObject reportData = new JSONObject();
            reportData.put("time", AndroidUtil.getSecondTimestampTwo());
            reportData.put("level", Integer.valueOf(gameRole.getLevel()));
            reportData.put("power", gameRole.getSword().equals("") ? BigInteger.valueOf(0) : BigInteger.valueOf(Long.valueOf(gameRole.getSword())));
            reportData.put("role_id", gameRole.getRoleid());
            reportData.put("role_name", gameRole.getRolename());
            reportData.put("server_id", gameRole.getServer_id());
            reportData.put("server_name", gameRole.getServer_name());
            valroVanReportMethod(mActivity, "setRoleData", reportData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored server id feeds valroVanCharge, where it overrides the caller's serverNo.
        if (gameRole != null) {
            mServerId = gameRole.getServer_id();
        }
        // The role is stored before the init check below, so a charge later uses this server and
        // role id even if that check returns.
        mGameRole = gameRole;

        // A repackaged build without an init result stores the role but reports a -104 login
        // failure and skips every later step, including the collect data.
        if (FusionSdkContext.initResult == null && isRepackage) {
            CallbackHandler.onLoginFailure(-104, Message.NOT_INIT);
            return;
        }

        if (isRepackage) {
            //1.采集sdk上报数据
            CollectInfoManager.getInstance().collectGameRoleInfo(context, gameRole, mThridPartyPlatform.getAdverExt(), null);

            // For type "3" only, the picture popup info is requested. Its close callback is empty,
            // and exceptions are only printed.
            if ("3".equals(gameRole.getType())){
                try {
                    PicPopupManger.getInstance().getPicInfo(mActivity, new PicPopupManger.ShowCallback() {
                        @Override
                        public void close() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //2.调用第三方数据采集
            mThridPartyPlatform.setRoleData(context, gameRole);

            // Also for type "3" only: the setRoleData report is sent a second time, startOnline
            // may be sent, and the online timer starts.
            if ("3".equals(gameRole.getType())) {
            try {
                JSONObject reportData = new JSONObject();
                reportData.put("time", AndroidUtil.getSecondTimestampTwo());
                reportData.put("level", Integer.valueOf(gameRole.getLevel()));
                reportData.put("power", gameRole.getSword().equals("") ? BigInteger.valueOf(0) : BigInteger.valueOf(Long.valueOf(gameRole.getSword())));
                reportData.put("role_id", gameRole.getRoleid());
                reportData.put("role_name", gameRole.getRolename());
                reportData.put("server_id", gameRole.getServer_id());
                reportData.put("server_name", gameRole.getServer_name());
                valroVanReportMethod(mActivity, "setRoleData", reportData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The startOnline report goes out only when the config set sdk_report_online to "0".
            if (sdk_report_online.equals("0")){
                valroVanReportMethod(mActivity, "startOnline", "");
            }

            // context is cast to Activity here, so a type "3" role on a repackaged build needs an
            // Activity context. The interval comes from the init result's alive value.
            OnlineTimeTask.start((Activity) context, FusionSdkContext.initResult.getAlive(), new OnlineTimeManager.TimeoutListener() {
                @Override
                public void uploadTime(long uploadTime) {
                    // Each timer tick uploads the time with the role id, server id and channel.
                    // Upload errors are ignored.
                    OnlineTimeManager.getInstance().upload(context, new IResponse<UploadOnlineResponse>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(ValroVanFusionException e) {

                        }

                        @Override
                        public void onComplete(final UploadOnlineResponse t) {
                            Log.i("ValroVanSdk", "t.data.current_time = " + t.data.current_time);
                            Log.i("ValroVanSdk", "t.data.online_time = " + t.data.online_time);
                            Log.i("ValroVanSdk", "t.data.limit_time = " + t.data.limit_time);
                            Log.i("ValroVanSdk", "t.data.is_allow_online = " + t.data.is_allow_online);
                            Log.i("ValroVanSdk", "t.data.cert_msg = " + t.data.cert_msg);
                            Log.i("ValroVanSdk", "t.data.expire_time = " + t.data.expire_time);
                            Log.i("ValroVanSdk", "t.data.type = " + t.data.type);
                            // Shown by the pay certification form (valroVanCharge).
                            FusionSdkContext.certMsg = t.data.cert_msg;
                            FusionSdkContext.expireTime = t.data.expire_time;

                            //is_refund_popup 为 1 时弹出退款提示
                            if (1 == t.data.is_refund_popup) {
                                Log.i("ValroVanSdk", "is_refund_popup = " + t.data.is_refund_popup);
                                // The refund warning dialog opens on the constructor's activity,
                                // and its close callback does nothing.
                                RefundNoticeDialogManger.getInstance().refundWarnNotice(mActivity, new RefundNoticeDialogManger.ShowCallback() {
                                    @Override
                                    public void close() {

                                    }
                                }); // 调用弹窗方法
                            }
                        }
                    }, gameRole.getRoleid(), gameRole.getServer_id(), gameRole.getChannel(), uploadTime);
                }
            });
            }

        } else {
            // A base package only passes the role to the default platform.
            mDefaultPlatform.setRoleData(context, gameRole);
        }

        // Sent in both builds for every role type, unless the init check above returned. The role
        // type travels as "event".
        try {
            JSONObject collectData = new JSONObject();
            collectData.put("event", gameRole.getType());
            collectData.put("roleid", gameRole.getRoleid());
            collectData.put("level", gameRole.getLevel());
            collectData.put("server_id", gameRole.getServer_id());
            collectData.put("roleCreateTime", gameRole.getRoleCreateTime());
            collectData.put("ext", gameRole.getExt());
            // context is cast to Activity here as well.
            AssistSdkManager.getInstance(context).onCollectData((Activity) context, collectData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * The dialog cannot be cancelled. Its only button finishes the constructor's activity and then
     * ends the process with System.exit(0).
     */
    private void foreExit(String msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("防沉迷系统");
            builder.setMessage(msg);
            builder.setPositiveButton("下线", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mActivity.finish();
                    System.exit(0);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
    }

    public void valroVanExit(Activity context, OnExitListener listener) {
        Info.i(TAG, "ValroVanExit");

        // A repackaged build exits only through the third-party platform, whatever the login
        // switch says.
        if (isRepackage) {
            mThridPartyPlatform.exit(context, listener);
        } else {
            mDefaultPlatform.exit(context, listener);
        }

    }


    public void valroVanCharge(final Context context, final String orderId,
                            final String goodName, final long amount,
                            final String serverNo, final String roleName, final String rolelevel,
                            final boolean isFixed, final String extension,
                            final String flag, final String notifyUrl,
                            final OnChargeListener onChargeListener) {

        Info.i(TAG, "valrovanCharge");
        // The map is built only for the two log lines that follow it.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("goodName", goodName);
        map.put("amount", String.valueOf(amount));
        map.put("serverNo", serverNo);
        map.put("roleName", roleName);
        map.put("roleLevel", rolelevel);
        map.put("isFixed", String.valueOf(isFixed));
        map.put("extension", extension);
        map.put("notifyUrl", notifyUrl);
        map.put("flag", flag);
        LogUtil.Data.iMap(TAG, "charge", map);
        Info.i(TAG, map.toString());
        Info.i(TAG, amount + "");
        // A repackaged build without an init result fails at once with -104 if a listener was
        // given.
        if (FusionSdkContext.initResult == null && isRepackage) {
            if (onChargeListener != null) {
                onChargeListener.onFailure(-104, Message.NOT_INIT);
            }
            Info.i(TAG, "FusionSdkContext.initResult == null && mIsRepackage");
            return;
        }
        if (isRepackage) {
            try {
                // Charging on a repackaged build goes ahead only for an Activity context. Any
                // other context fails with -106.
                if (context instanceof Activity) {
                    String server = serverNo;
                    // Server choice: serverNo "s1" with mServerId "  " trims to "" and keeps "s1".
                    // mServerId "s9" replaces it with "s9".
                    if (mServerId != null && !"".equals(mServerId.trim())) {
                        server = mServerId;
                    }

                    // The order uses serverStr, while OnOrderResponseListener receives the
                    // caller's serverNo, so cp_serverNo carries the caller's value.
                    final String serverStr = server;
                    final String roleId = mGameRole == null ? "" : mGameRole.getRoleid();
                    final String channel_adver = mThridPartyPlatform.getChannelAdver();
                    // 需要强制实名且开启防沉迷时，先实名认证再下单
                    if (ValroVanContext.certResult.getForce_cert_status() != 0 || ! FusionSdkContext.initResult.isAntiAddiction()) {
                        PayManager.getInstance(context).order(context, amount, extension, rolelevel, orderId, goodName, roleId, roleName, serverStr, notifyUrl, flag, new OnOrderResponseListener(context, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed, extension, onChargeListener), FusionSdkContext.forceDefaultPlatformPay, channel_adver);
                    } else {
                        // The callback is registered before the form opens. A confirmed cert
                        // places the same order, and any other close fails the charge with -106.
                        CertResult.setCertCallback(new CertResult.CertCallback() {
                            @Override
                            public void onClose(boolean sureCertStatus , boolean showCertTip , boolean forceCert , String reason) {
                                if (sureCertStatus) {
                                    PayManager.getInstance(context).order(context, amount, extension, rolelevel, orderId, goodName, roleId, roleName, serverStr, notifyUrl, flag, new OnOrderResponseListener(context, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed, extension, onChargeListener), FusionSdkContext.forceDefaultPlatformPay, channel_adver);
                                } else if (onChargeListener != null) {
                                    onChargeListener.onFailure(-106, Message.PAY_REQUEST_FAIL);
                                }
                            }
                        });
                        // Opens the cert form with the message and expire time saved by
                        // setRoleData's online upload and the current time in seconds.
                        CertActivity.showCertUI(context, FusionSdkContext.certMsg, System.currentTimeMillis() / 1000, FusionSdkContext.expireTime,false,true);
                    }

                } else if (onChargeListener != null) {
                    onChargeListener.onFailure(-106, Message.PAY_REQUEST_FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the repackaged branch becomes a -106 exception whose detail
                // lists every charge argument. The listener gets that exception's code and
                // message.
                ValroVanFusionException ex = new ValroVanFusionException(-106,
                        Message.PAY_REQUEST_FAIL, "valroVanCharge, orderId = " + orderId
                        + ", goodName = " + goodName + ", amount = " + amount
                        + ", serverNo = " + serverNo + ", roleName = " + roleName
                        + ", roleLevel = " + rolelevel + ", isFixed = " + isFixed
                        + ", extendsion = " + extension + ", notifyUrl = " + notifyUrl, e);
                if (onChargeListener != null) {
                        onChargeListener.onFailure(ex.getErrorCode(), ex.getMessage());
                }
            }
        } else {
            // A base package builds the pay data itself. Nulls become "", amount goes in as both
            // cp_amount and gold, orderId as both cp_orderId and order_id, and extension as ext.
            // flag and notifyUrl are not part of this object.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("cp_orderId", orderId == null ? "" : orderId);
            jsonObject.addProperty("cp_goodName", goodName == null ? "" : goodName);
            jsonObject.addProperty("cp_amount", amount);
            jsonObject.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
            jsonObject.addProperty("cp_roleName", roleName == null ? "" : roleName);
            jsonObject.addProperty("cp_rolelevel", rolelevel == null ? "" : rolelevel);
            jsonObject.addProperty("cp_isFixed", isFixed);
            jsonObject.addProperty("gold", amount);
            jsonObject.addProperty("ext", extension == null ? "" : extension);
            jsonObject.addProperty("order_id", orderId == null ? "" : orderId);
            mDefaultPlatform.orderAndPay(context, jsonObject, onChargeListener);
        }
    }


    /**
     * Carries the caller's charge arguments so they can be merged into the server's order data.
     * onComplete replaces the onChargeListener field with a wrapper.
     */
    private class OnOrderResponseListener implements IResponse<OrderResponse> {
        Context context;
        String orderId;
        String goodName;
        long amount;
        String serverNo;
        String roleName;
        String rolelevel;
        boolean isFixed;
        String extension;
        OnChargeListener onChargeListener;

        public OnOrderResponseListener(Context context, String orderId, String goodName, long amount,
                                       String serverNo, String roleName, String rolelevel,
                                       boolean isFixed, String extension,
                                       OnChargeListener onChargeListener) {
            this.context = context;
            this.orderId = orderId;
            this.goodName = goodName;
            this.amount = amount;
            this.serverNo = serverNo;
            this.roleName = roleName;
            this.rolelevel = rolelevel;
            this.isFixed = isFixed;
            this.extension = extension;
            this.onChargeListener = onChargeListener;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(ValroVanFusionException e) {
            if (onChargeListener != null) {
                // An order request failure goes straight to the caller's listener.
                onChargeListener.onFailure(e.getErrorCode(), e.getMessage());
            }
        }

        @Override
        public void onComplete(OrderResponse t) {
            // The server's order data is extended in place with cp_ fields, and nulls become "".
            // Unlike the base path, extension is stored as cp_extension.
            final JsonObject jsonObject = t.getData();
            jsonObject.addProperty("cp_orderId", orderId == null ? "" : orderId);
            jsonObject.addProperty("cp_goodName", goodName == null ? "" : goodName);
            jsonObject.addProperty("cp_amount", amount);
            jsonObject.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
            jsonObject.addProperty("cp_roleName", roleName == null ? "" : roleName);
            jsonObject.addProperty("cp_rolelevel", rolelevel == null ? "" : rolelevel);
            jsonObject.addProperty("cp_isFixed", isFixed);
            jsonObject.addProperty("cp_extension", extension == null ? "" : extension);

                // Wraps the caller's listener. A success is first passed on, then order_id and
                // cp_amount (for example a cp_amount of 600 is sent as "600") are reported to the
                // assist manager. A failure in that report is caught after the caller has already
                // been told.
                final OnChargeListener callerListener = onChargeListener;
                onChargeListener = new OnChargeListener() {
                    @Override
                    public void onSuccess(PayResult result) {
                        if (callerListener != null) {
                            callerListener.onSuccess(result);
                        }
                        try {
                            JSONObject payData = new JSONObject();
                            payData.put("order_id", jsonObject.get("order_id").getAsString());
                            payData.put("amount", jsonObject.get("cp_amount").getAsString());
                            // The cast holds because valroVanCharge only places orders for an
                            // Activity context.
                            AssistSdkManager.getInstance(context).onPay((Activity) context, payData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        if (callerListener != null) {
                            callerListener.onFailure(statusCode, error);
                        }
                    }
                };

            // check_pay "1" with either switch on pays through the third-party platform, which was
            // started at init.
            if ("1".equals(jsonObject.get("check_pay").getAsString())&&(FusionSdkContext.initResult.isOpenLogin() || FusionSdkContext.initResult.isOpenPay())) {
                Info.i(TAG, "mThridPartyPlatform.charge");
                mThridPartyPlatform.orderAndPay(context, jsonObject, onChargeListener);
            } else if ("1".equals(jsonObject.get("check_pay").getAsString())&&!FusionSdkContext.initResult.isOpenLogin()&&!FusionSdkContext.initResult.isOpenPay()) {
                Info.i(TAG, "mThridPartyPlatform.init and charge");
                mThridPartyPlatform.init((Activity) context, mParamProperties, new OnInitListener() {
                    @Override
                    public void onSuccess() {
                        mThridPartyPlatform.orderAndPay(context, jsonObject, onChargeListener);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (onChargeListener != null) {
                            onChargeListener.onFailure(errorCode, errorMsg);
                        }
                    }
                });
            } else if (!"1".equals(jsonObject.get("check_pay").getAsString())&&(!FusionSdkContext.initResult.isOpenLogin() || !FusionSdkContext.initResult.isOpenPay())){
                Info.i(TAG, "mValroVanPlatform.charge");
                mDefaultPlatform.orderAndPay(context, jsonObject, onChargeListener);
            } else if (!"1".equals(jsonObject.get("check_pay").getAsString())&&FusionSdkContext.initResult.isOpenLogin() && FusionSdkContext.initResult.isOpenPay()) {
                Info.i(TAG, "mValroVanPlatform.init and charge");
                mDefaultPlatform.init((Activity) context, mParamProperties, new OnInitListener() {
                    @Override
                    public void onSuccess() {
                        mDefaultPlatform.orderAndPay(context, jsonObject, onChargeListener);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (onChargeListener != null) {
                            onChargeListener.onFailure(errorCode, errorMsg);
                        }
                    }
                });
            } else {
                Info.i(TAG, Message.NO_PAYMENT);
                if (onChargeListener != null) {
                    onChargeListener.onFailure(-103, Message.NO_PAYMENT);
                }
            }
        }
    }

    public void valrovanOpenWeb(final Activity activity, final String url) {
        // A repackaged build that has finished init asks the server for a redirect URL and opens
        // that. Every other case opens the given URL directly.
        if (isRepackage) {
            if (FusionSdkContext.isInitSucc()) {
                new OkHttpAsyncTask<>(new IResponse<RediretUrlResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ValroVanFusionException e) {
                        // If the redirect request fails, a connection-error toast is shown and the
                        // original URL is opened instead.
                        Toast.makeText(activity, Message.HTTP_CONNECT_ERROR, Toast.LENGTH_SHORT).show();
                        FloatWebViewActivity.start(activity, url);
                    }

                    @Override
                    public void onComplete(RediretUrlResponse t) {
                        FloatWebViewActivity.start(activity, t.data.getUrl());
                    }
                }, RediretUrlResponse.class, activity).execute(NetMsgHandler.createRedirectUrlRequest(url));
            }else{
                FloatWebViewActivity.start(activity, url);
            }
        } else {
            FloatWebViewActivity.start(activity, url);
        }
    }

    public void valroVanVerifiMobile(Context context, OnVerifiMobileListener listener){
        // The platform choice follows only the build type. Exceptions are printed and the listener
        // is not called.
        try {
            if (isRepackage) {
                mThridPartyPlatform.verifiMobile(context, listener);
            } else {
                mDefaultPlatform.verifiMobile(context, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void valroVanReportMethod(Activity context, String methodName, String params){
        // Exceptions are caught here, so callers such as the first-launch marker and setRoleData
        // carry on after a failed report.
        try {
            Info.i(TAG, "activity：" + context + ",methodName:" + methodName + ",params:" + params);
            AssistSdkManager.getInstance(context).reportMethod(context, methodName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks below are separate ifs, not else-ifs. A name whose block returns stops here, and
     * every other name, including ones with no block, falls through to the assist manager and the
     * active platform at the end.
     */
    public Object valroVanInvokeMethod(Activity context, String methodName, String params){
        Info.i(TAG, "invokeMethod=" + methodName);
        LogUtil.Data.i(TAG, "invokeMethodParam=" + params);

        if ("getChannelLabel".equals(methodName)) {
            // Sends the label through the callback with null data and also returns it.
            CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, null);
            return getChannelLabel(context);
        }

        if ("getVertifyKey".equals(methodName)) {
            // Key and flag are only returned, with no callback. Before init they are "" and false.
            LogUtil.Data.i(TAG,"getVertifyKey="+getVerifyKey());
            return getVerifyKey();
        }

        if ("isVertify".equals(methodName)) {
            LogUtil.Data.i(TAG,"isVertify="+isVerify());
            return isVerify();
        }

        // Returns the H5 URL from the init result, or "" before init.
        if ("getH5Url".equals(methodName)) {
            return getH5Url();
        }

        // Opens the bind page and does not return, so "bindPhone" is also passed to the platform
        // at the end.
        if ("bindPhone".equals(methodName)) {
            valroVanBindPhone(context);
        }

        if ("isNotchScreen".equals(methodName)) {
            return isNotchScreen(context);
        }

        // Sends {"isEmulator": ...} through the callback and returns the boolean. "isEmulatorSpec"
        // below only returns it.
        if ("isEmulator".equals(methodName)) {
            JSONObject result = new JSONObject();
            try {
                result.put("isEmulator", isEmulator(context));
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isEmulator(context);
        }
        if ("isEmulatorSpec".equals(methodName)) {
            return isEmulator(context);
        }

        if ("getAdId".equals(methodName)) {
            JSONObject result = new JSONObject();
            try {
                // Answers with the fusion version held in FusionSdkContext.fusionVer, both in the
                // callback and as the return value.
                result.put("getAdId", FusionSdkContext.fusionVer);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return FusionSdkContext.fusionVer;
        }

        // No handling here. Like "toSetting", this name reaches only the forwarding at the end.
        if ("setNotification".equals(methodName)) {
        }

        // Sends an empty JSON object through the callback, then falls through to the forwarding.
        if ("getPermissionState".equals(methodName)) {
            JSONObject result = new JSONObject();
            try {
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("toSetting".equals(methodName)) {
        }

        // Sends the Android ID through the callback and does not return it. The name is forwarded
        // afterwards.
        if ("getAndroid_ID".equals(methodName)) {
            JSONObject result = new JSONObject();
            try {
                result.put("androidId", AndroidUtil.getAndroid_ID(context));
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("scan".equals(methodName)) {
            // params is used as the scan's gameExt. The name is also forwarded afterwards.
            ValroVanSdk.getInstance(context).scan(context, params);
        }

        if("getChannelParm".equals(methodName)){
            InputStream channelInput = null;
            // Loading again puts the file's values back over keys the constructor or init changed
            // in mParamProperties, and later platform inits read those values.
            try {
                channelInput = context.getAssets().open("channel.properties");
                mParamProperties.load(channelInput);

                JSONObject result = new JSONObject();
                // org.json drops a key whose value is null, so a property missing from the file,
                // such as ln_appkey on a repackaged build, is left out of the result.
                try {
                    result.put("ln_fusion_ad_ver", mParamProperties.getProperty("ln_fusion_ad_ver"));
                    result.put("ln_appid", mParamProperties.getProperty("ln_appid"));
                    result.put("ln_fusion_ver", mParamProperties.getProperty("ln_fusion_ver"));
                    result.put("ln_fusion_appkey", mParamProperties.getProperty("ln_fusion_appkey"));
                    result.put("ln_appkey", mParamProperties.getProperty("ln_appkey"));
                    result.put("ln_fusion_appid", mParamProperties.getProperty("ln_fusion_appid"));
                    result.put("ln_channel", mParamProperties.getProperty("ln_channel"));

                    Info.i(TAG,"getChannelParm");
                    CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channelInput.close();
            } catch (IOException e) {
                // An IOException from opening or reading the file means no callback is sent.
                e.printStackTrace();
            }
        }

        if ("getDeviceUUID".equals(methodName)) {
            JSONObject result = new JSONObject();
            try {
                // Sends the device id through the callback without returning it.
                // "getDeviceUUIDSpec" below only returns it.
                result.put("uuid", AndroidUtil.getUniqueID(context));
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("getDeviceUUIDSpec".equals(methodName)) {
            return AndroidUtil.getUniqueID(context);
        }

        if ("isRoot".equals(methodName)) {
            JSONObject result = new JSONObject();
            try {
                // Sends {"is_root": ...} through the callback and returns the same boolean.
                result.put("is_root", AndroidUtil.isDeviceRooted());
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return AndroidUtil.isDeviceRooted();
        }

        // Before init there is no token, and "" is answered.
        if ("getAccessToken".equals(methodName)) {
            String accessToken = FusionSdkContext.initResult == null ? "" : FusionSdkContext.initResult.getAccessToken();
            JSONObject result = new JSONObject();
            try {
                result.put("access_token", accessToken);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return accessToken;
        }

        if ("isPowerSaveMode".equals(methodName)) {

            // The two vendor branches below read settings keys instead of asking PowerManager.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isPowerSaving = false;

            Log.e(TAG, "当前设备--" + Build.MANUFACTURER);

            //若为小米或者华为判断特殊
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                Log.e(TAG, "Xiaomi");
                // The first vendor branch treats a setting value of 1 as saving. A missing setting
                // leaves false.
                try {
                    int value = Settings.System.getInt(context.getContentResolver(),
                            "POWER_SAVE_MODE_OPEN");
                    if (value == 1) {
                        isPowerSaving = true;
                    }
                    Log.e(TAG, "Xiaomi-----" + isPowerSaving);
                } catch (Settings.SettingNotFoundException e) {
                    Log.e(TAG, "Error");
                }
            } else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                Log.e(TAG, "Huawei");
                // The second vendor branch treats a setting value of exactly 4 as saving. Any
                // other value, or a missing setting, leaves false.
                try {
                    int value = Settings.System.getInt(context.getContentResolver(),
                            "SmartModeStatus");
                    Log.e(TAG, "Huawei--value:" + value);
                    if (value == 4) {
                        isPowerSaving = true;
                    }
                    Log.e(TAG, "Huawei-----" + isPowerSaving);
                } catch (Settings.SettingNotFoundException e) {
                    Log.e(TAG, "Error");
                }
            } else {
                // Other devices use PowerManager.isPowerSaveMode.
                isPowerSaving = pm.isPowerSaveMode();
                Log.e(TAG, "isPowerSaving:" + isPowerSaving);
            }

            // The answer is the string "1" or "0", the same in the callback and in the return
            // value.
            String state = "0";
            if (isPowerSaving) {
                state = "1";//省电模式开启时
            }

            JSONObject result;
            result = new JSONObject();
            try {
                result.put("saveMode", state);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The receiver is registered only once until onDestroy unregisters it. Later calls only
            // read the current state.
            if (!mIsRegBatteryReci) {//正常情况下只执行一次就可以了
                // The receiver pushes later changes to the game under the same method name,
                // isPowerSaveMode.
                Log.e("SdkAgent", "register battery mode receiver");
                IntentFilter batteryModeFilter = new IntentFilter();
                batteryModeFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
                //添加华为和小米的action
                batteryModeFilter.addAction("huawei.intent.action.POWER_MODE_CHANGED_ACTION");//华为状态变化广播
                batteryModeFilter.addAction("miui.intent.action.POWER_SAVE_MODE_CHANGED");//小米省电模式发生变化

                // The receiver acts only on the power-save action and the two vendor actions.
                // Anything else that arrives is only logged.
                batteryModeFilter.addAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);

                mBatteryModeReceiver = new BatteryModeReceiver();
                // The vendors' actions are not system broadcasts, so from Android 14 the receiver
                // must say that it is exported.
                ContextCompat.registerReceiver(context, mBatteryModeReceiver, batteryModeFilter, ContextCompat.RECEIVER_EXPORTED);
                mIsRegBatteryReci = true;
            }
            // Returned on every call, including those after the receiver has been registered.
            return state;
        }

        if ("is_show_redbate".equals(methodName)) { //提供研发获取是否显示红包开关
            // Reports the is_show_yf switch saved from the init result, then falls through to the
            // forwarding.
            Log.e(TAG,"is_show_redbate-is_show_yf:" + ValroVanContext.is_show_yf);//当前开关的值
            JSONObject result;
            result = new JSONObject();
            try {
                result.put("is_show_redbate", ValroVanContext.is_show_yf);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("show_redbate".equals(methodName)) {  //提供研发手动打开红包界面的方法
            Log.e(TAG,"研发调用-show_redbate-展开红包界面");
            // Shows the rebate view on the UI thread, then falls through to the forwarding.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RebateManger.getInstance().showRedBate();
                }
            });
        }
        if ("checkRebateFinish".equals(methodName)) { //提供研发查询是否有可领取的奖励接口
            Log.e(TAG,"研发调用-checkRebateFinish-提供研发查询是否有可领取的奖励-"+params+"-"+System.currentTimeMillis());
            // Dismisses any rebate dialogs from an earlier call before the new query is made.
            RedBateGetDialog.disRedBateDialogs();
            try {
                // params must be JSON with "type". Types "1" and "2" also need "ext". A missing
                // key throws, the catch prints it, and no request is sent.
                JSONObject extInfo = new JSONObject(params);
                String redType = String.valueOf(extInfo.get("type"));
                String ext = "";
                if (redType.equals("1")|| redType.equals("2")){
                    Log.e(TAG,"当前上报类型需获取透传参数，为等级或累充");
                    ext = String.valueOf(extInfo.get("ext"));
                }else{
                    Log.e(TAG,"当前上报类型需获取透传参数，为非等级或累充");
                }
                OkHttpAsyncTask checkReBateTask = new OkHttpAsyncTask<>(new IResponse<CheckReBateResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ValroVanFusionException e) {
                        Log.e("lnsdk", e.getMessage());
                    }

                    @Override
                    public void onComplete(CheckReBateResponse t) {
                        // Dialogs open only when the code is "0" and is_finish is "1". Otherwise
                        // the result is only logged.
                        if ((t.data.getCode().equals("0")) || (t.data.getCode()== "0")) {
                            Log.e("lnsdk","1getIs_finish-"+t.data.getIs_finish());
                            if ((t.data.getIs_finish().equals("1")) || (t.data.getIs_finish()== "1")){
                                Log.e("lnsdk","2getIs_finish-"+t.data.getIs_finish());
                                List<CheckReBateResponse.RedContent> contents = t.data.getContent();
                                // Reversing means the first entry of the server's list is the last
                                // dialog shown.
                                Collections.reverse(contents);  //[5,6]—》[6,5]
                                Log.e("lnsdk", "红包数组长度-"+contents.size());
                                for (int i = 0; i < contents.size(); i++) { //i为当前要展示的红包所在位置的下标
                                    Log.e("lnsdk", "当前数组下标-"+i+"红包数组id-"+contents.get(i).getId()+"-红包数组内容-"+contents.get(i).getDesc());
                                    //将数组中的内容和tk传递给dialog
                                    RedBateGetDialog rebateDialog = new RedBateGetDialog(
                                            context, contents.get(i).getDesc(),
                                            RebateManger.getInstance().getReBateFloatView(),
                                            contents.get(i).getTk(),
                                            t.data.getType(),
                                            ResourcesUtil.get().getStyle("MyDialogStyle")
                                    );
                                    rebateDialog.show();
                                    rebateDialog.setCancelable(false);
                                    // Each dialog is added to the list that the next
                                    // checkRebateFinish call dismisses.
                                    RedBateGetDialog.redBateGetDialogList(rebateDialog);
                                }
                            }else{
                                Log.e("lnsdk","getIs_finish为0");
                            }
                        }else{
                            Log.e("lnsdk","判断是否可领取红包接口访问未成功");
                        }
                    }
                }, CheckReBateResponse.class, context);
                // The task is made non-cancellable, so it is set apart from the others that onStop
                // stops.
                checkReBateTask.setCancelAble(false);
                // The request carries the stored rebate token, the type and ext ("" for other
                // types).
                checkReBateTask.execute(NetMsgHandler.createCheckReBateRequest(FusionSdkContext.rebate_tk, redType,ext));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if ("getLnUnionUid".equals(methodName)) { //提供研发获取小游戏需要的lnuid和appid
            Log.e(TAG,"研发调用-getLnUnionUid-小游戏相关接口");
            JSONObject result;
            result = new JSONObject();
            try {
                // After logout or onDestroy the user id is null, and org.json then leaves
                // ln_union_uid out.
                result.put("ln_union_uid", FusionSdkContext.curUserId);
                result.put("ln_fusion_appid", FusionSdkContext.fusionAppId);
                // Uses fixed label and platform names instead of getChannelLabel, and returns the
                // JSONObject itself.
                CallbackHandler.compatCallback("valrovan", "ValroVanPlatform", "getLnUnionUid", result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("isSupportOneTapPay".equals(methodName)) { //提供研发获取一键支付开关接口
            JSONObject result;
            result = new JSONObject();
            // Defaults to "false". The value is sent as a string, not a boolean.
            String is_support_onetap_pay = mParamProperties.getProperty("is_support_onetap_pay", "false");
            try {
                result.put("isSupportOneTapPay", is_support_onetap_pay);
                Log.d("pipa", "isSupportOneTapPay:"+is_support_onetap_pay);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * fb分享
         */
        if("fbShare".equals(methodName)){
            LogUtil.Info.i(TAG, "fb分享-"+params);
            // params must be JSON with "url". A parse failure leaves url as "" and the share call
            // still runs.
            String url = "";
            try {
                JSONObject info = new JSONObject(params);
                url = String.valueOf(info.get("url"));

            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.Info.i(TAG, "fb分享---json转化错误---"+e.toString());
            }
            FBTools.getInstance().shareContent(context, url, new FbCallbackHandler.shareListener() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // Each outcome is sent to the game as fbShare "1" or "0" with a short
                    // fbShareMsg.
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbShare", "1");
                        response.put("fbShareMsg", "onSuccess");
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.Info.i(TAG, "fb分享---onSuccess---"+ result.getPostId());
                }

                @Override
                public void onCancel() {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbShare", "0");
                        response.put("fbShareMsg", "onCancel");
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                     LogUtil.Info.i(TAG, "fb分享---onCancel---");
                }

                @Override
                public void onError(FacebookException error) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbShare", "0");
                        response.put("fbShareMsg", "onError-"+error.getMessage());
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.Info.i(TAG, "fb分享---onError---"+error.getMessage());
                }

                @Override
                public void onUrlNull(String url) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbShare", "0");
                        response.put("fbShareMsg", "onUrlNull-url为空");
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                     LogUtil.Info.i(TAG, "fb分享---onUrlNull---");
                }
            });
        }

        /**
         * fb邀请好友
         */
        if("fbInvitable".equals(methodName)){
            LogUtil.Info.i(TAG, "fb邀请好友-"+params);
            // params must be JSON with "content". A parse failure leaves "" and the invite call
            // still runs.
            String content = "";
            try {
                JSONObject info = new JSONObject(params);
                content = String.valueOf(info.get("content"));

            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.Info.i(TAG, "fb邀请好友---json转化错误---"+e.toString());
            }
            FBTools.getInstance().openInvitableFriends(context, content,new FbCallbackHandler.invitableListener() {
                @Override
                public void onSuccess(FriendFinderDialog.Result result) {
                    // Each outcome is sent as fbInvitable "1" or "0" with a short fbInvitableMsg.
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbInvitable", "1");
                        response.put("fbInvitableMsg", "onSuccess");
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.Info.i(TAG, "fb邀请好友---onSuccess---"+result);
                }

                @Override
                public void onCannel() {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbInvitable", "0");
                        response.put("fbInvitableMsg", "onCannel");
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                     LogUtil.Info.i(TAG, "fb邀请好友---onCannel---");
                }

                @Override
                public void onError(FacebookException error) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbInvitable", "0");
                        response.put("fbInvitableMsg", "onError-"+error.getMessage());
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.Info.i(TAG, "fb邀请好友---onError---"+error.getMessage());
                }

                @Override
                public void onUrlNull(String url) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("fbInvitable", "0");
                        response.put("fbInvitableMsg", "onUrlNull-url为空");
                        CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.Info.i(TAG, "fb邀请好友---onUrlNull---");
                }
            });
        }

        /*根据ip获取当前区域*/
        if("getLocation".equals(methodName)){
            // Sends FusionSdkContext.ip_area under "location" and returns it.
            JSONObject response = new JSONObject();
            try {
                response.put("location", FusionSdkContext.ip_area);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
            }catch (Exception e){
                e.printStackTrace();
            }
            LogUtil.Info.i(TAG, "location---"+FusionSdkContext.ip_area);
            return FusionSdkContext.ip_area;
        }

        /*获取国家/地区代码*/
        if("getCountryCode".equals(methodName)){
            // Sends FusionSdkContext.ip_area_new under "CountryCode" and returns it.
            JSONObject response = new JSONObject();
            try {
                response.put("CountryCode", FusionSdkContext.ip_area_new);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
            }catch (Exception e){
                e.printStackTrace();
            }
            LogUtil.Info.i(TAG, "CountryCode---"+FusionSdkContext.ip_area_new);
            return FusionSdkContext.ip_area_new;
        }

        /*判断是否绑定邮箱*/
        if("isBindEmail".equals(methodName)){
            // Sends the stored email-bind state under "isBindEmail" and returns it.
            JSONObject response = new JSONObject();
            try {
                response.put("isBindEmail", ValroVanContext.is_bind_email);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
            }catch (Exception e){
                e.printStackTrace();
            }
            LogUtil.Info.i(TAG, "isBindEmail---"+ValroVanContext.is_bind_email);
            return ValroVanContext.is_bind_email;
        }

        /*H5中点击邮箱绑定跳转到Java*/
        if("jsBindCallback".equals(methodName)){
            // Set to "1" before parsing, so if params cannot be parsed the state stays "1".
            ValroVanContext.is_bind_email = "1";
            try {
                JSONObject info = new JSONObject(params);
                // For example params {"isbind":0} gives "0" through String.valueOf.
                String status = String.valueOf(info.get("isbind"));
                ValroVanContext.is_bind_email = status;

            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.Info.i(TAG, "jsBindCallback---json转化错误---"+e.toString());
            }
            JSONObject response = new JSONObject();
            try {
                response.put("isBindEmail", ValroVanContext.is_bind_email);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);
            }catch (Exception e){
                e.printStackTrace();
            }
            LogUtil.Info.i(TAG, "isBindEmail---"+ValroVanContext.is_bind_email);
            return ValroVanContext.is_bind_email;
        }

        /****
         * 提供IP地区来源的方法
         */
        if ("getIpInfo".equals(methodName)) {
            // Sends FusionSdkContext.ipInfo under "ip_info", or "" when it is null, then falls
            // through to the forwarding.
            Log.i(TAG,"研发调用-getIpInfo");
            JSONObject response = new JSONObject();
            try {
                response.put("ip_info", FusionSdkContext.ipInfo == null ? "" : FusionSdkContext.ipInfo);
                CallbackHandler.compatCallback(getChannelLabel(context), "SdkAgent", methodName, response);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Each of the report-only names below is reported under its own name with the raw params,
        // then falls through to the forwarding at the end.
        if ("sendGameZoneId".equals(methodName)) {
            valroVanReportMethod(context, "sendGameZoneId", params);
        }

        if ("clientEvent".equals(methodName)) {
            valroVanReportMethod(context, "clientEvent", params);
        }

        if ("roleCeatePage".equals(methodName)) {
            valroVanReportMethod(context, "roleCeatePage", params);
        }

        if ("initialize".equals(methodName)) {
            valroVanReportMethod(context, "initialize", params);
        }

        if ("selectServer".equals(methodName)) {
            valroVanReportMethod(context, "selectServer", params);
        }

        if ("finishServer".equals(methodName)) {
            valroVanReportMethod(context, "finishServer", params);
        }

        if ("gameCert".equals(methodName)) {
            valroVanReportMethod(context, "gameCert", params);
        }
        if ("enterGame".equals(methodName)) {
            valroVanReportMethod(context, "enterGame", params);
        }

        if ("enter_game".equals(methodName)) {
            valroVanReportMethod(context, "enter_game", params);
        }
        if ("splash_screen".equals(methodName)) {
            valroVanReportMethod(context, "splash_screen", params);
        }
        if ("version_detection".equals(methodName)) {
            valroVanReportMethod(context, "version_detection", params);
        }
        if ("LoginPanel".equals(methodName)) {
            valroVanReportMethod(context, "LoginPanel", params);
        }
        if ("creat_finish".equals(methodName)) {
            valroVanReportMethod(context, "creat_finish", params);
        }
        if ("sdkLoginSuccess".equals(methodName)) {
            valroVanReportMethod(context, "sdkLoginSuccess", params);
        }


        try {
            // The assist manager gets every name that reaches this point first, then the active
            // platform's answer is returned. An exception from either makes the result null.
            AssistSdkManager.getInstance(context).invokeMethod(context, methodName, params);
            if (isRepackage) {
                return mThridPartyPlatform.invokeMethod(context, methodName, params);
            } else {
                return mDefaultPlatform.invokeMethod(context, methodName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public void valroVanBindPhone(Activity context) {
        // Only a repackaged build with a logged-in user opens the bind page, after the redirect
        // lookup in valrovanOpenWeb. A base package does nothing.
        if (isRepackage) {
            if (FusionSdkContext.curUserId == null) {
                Info.i(TAG, "Invalid login token");
                return;
            }
            valrovanOpenWeb(context, "lnSdkUrl://uc/user/bind");
        }
    }

    /**
     * A repackaged build reports its configured channel, and the base package always reports
     * "valrovan".
     */
    public String getChannelLabel(Activity context) {
        if (isRepackage) {
            return FusionSdkContext.channel;
        }
        return "valrovan";
    }

    public boolean isNotchScreen(Activity activity) {
        // The answer comes from DisplayAdapter.hasNotch.
        return DisplayAdapter.hasNotch(activity);
    }

    public boolean isEmulator(Activity context) {
        // The answer comes from AndroidUtil.isEmulator.
        return AndroidUtil.isEmulator(context);
    }


    public String getVerifyKey() {
        // Returns the init result's value, or "" before init.
        return FusionSdkContext.initResult == null ? "" : FusionSdkContext.initResult.getVertifyKey();
    }

    public boolean isVerify() {
        // Returns the init result's value, or false before init.
        return FusionSdkContext.initResult == null ? false : FusionSdkContext.initResult.isVertify();
    }

    public String getH5Url() {
        // Returns the init result's H5 URL, or "" before init.
        return FusionSdkContext.initResult == null ? "" : FusionSdkContext.initResult.getH5Url();
    }

    /**
     * Turns power-save broadcasts into isPowerSaveMode callbacks carrying "1" or "0". It always
     * uses the fixed "valrovan" label rather than getChannelLabel.
     */
    public class BatteryModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e(TAG, intent.getAction());

            String state = "0";
            //华为判断省电
            if (intent.getAction().equals("huawei.intent.action.POWER_MODE_CHANGED_ACTION")) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    // The first vendor action is answered only when its bundle holds "state". An
                    // int of 1 means saving, and any other value gives "0".
                    if (bundle.containsKey("state")) {
                        if (intent.getExtras().getInt("state") == 1) {
                            state = "1";//省电模式开启时
                        }
                        JSONObject result;
                        result = new JSONObject();
                        try {
                            result.put("saveMode", state);
                            CallbackHandler.compatCallback("valrovan", "SdkAgent", "isPowerSaveMode", result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e(TAG, "华为省电模式开启：" + intent.getExtras().getInt("state"));
            }
            //小米判断省电
            else if (intent.getAction().equals("miui.intent.action.POWER_SAVE_MODE_CHANGED")) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    // The second vendor action is answered only when its bundle holds a boolean
                    // "POWER_SAVE_MODE_OPEN". true means saving.
                    if (bundle.containsKey("POWER_SAVE_MODE_OPEN")) {
                        if (intent.getExtras().getBoolean("POWER_SAVE_MODE_OPEN") == true) {
                            state = "1";//省电模式开启时
                        }
                        JSONObject result;
                        result = new JSONObject();
                        try {
                            result.put("saveMode", state);
                            CallbackHandler.compatCallback("valrovan", "SdkAgent", "isPowerSaveMode", result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e(TAG, "小米省电模式开启：" + intent.getExtras().getBoolean("POWER_SAVE_MODE_OPEN"));
            } else {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                String action = intent.getAction();
                Log.e("SdkAgent", "onReceive action : " + action);
                // Only the platform's own power-save action is answered here, by asking
                // PowerManager. Other actions are logged and send no callback.
                if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED
                        .equals(action)) {
                    if (pm.isPowerSaveMode()) {
                        state = "1";//省电模式开启时
                    }
                    JSONObject result;
                    result = new JSONObject();
                    try {
                        result.put("saveMode", state);
                        CallbackHandler.compatCallback("valrovan", "SdkAgent", "isPowerSaveMode", result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.e(TAG, "powersavechange:isPowerSaveMode- " + state);
        }
    }
}
