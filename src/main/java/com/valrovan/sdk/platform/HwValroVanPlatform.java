/*
 * Adapts the fusion SDK's platform hooks to the ValroVan overseas Api. init builds an AppInfo from
 * the channel Properties, starts the Api and AiHelp, and registers one user listener that passes
 * login, logout and login-failure results on to CallbackHandler. After a login, if
 * ValroVanContext.floatUrl is set, the floating view is shown and a red-dot poll is scheduled
 * under RED_DOT_TASK; logout and onDestroy stop that poll. Lifecycle calls reach the Api only once
 * init has set mApi, and onCreate must run before onActivityResult or onRequestPermissionsResult,
 * because both use mChooseFileManager. Logins, role creation and invokeMethod's reportEvent also
 * send Facebook and AppsFlyer events.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.ln.JsonObject;
import com.valrovan.official.aihelp.AiHelper;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.jsbridge.filechoose.ChooseFileManager;
import com.valrovan.official.logic.OverseaFloatManager;
import com.valrovan.official.logic.RedDotManger;
import com.valrovan.official.logic.ReportRetryManager;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.view.OverseaFloatView;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.PayResult;
import com.valrovan.sdk.agent.SdkAgent;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.js.FusionSdkJsApiAdapter;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.util.LogUtil;
import com.valrovan.sdk.vo.GameRoleBean;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the fusion SDK's platform hooks to the ValroVan overseas Api, and adds AiHelp support, the
 * floating web view, image cropping and Facebook/AppsFlyer event reporting.
 */
public class HwValroVanPlatform extends ThridPartyPlatform {

    private static final String TAG = "HwValroVanPlatform";

    /**
     * Set in init. Every forwarding method checks it for null, so calls made before init are
     * dropped, except exit, which then reports a game exit.
     */
    private Api mApi;
    /**
     * Facebook event logger created in init. Every Facebook call checks it for null; the AppsFlyer
     * calls next to them have no such check.
     */
    private AppEventsLogger appEventsLogger;
    /**
     * Handed to the floating view and to the bind-email web view, together with
     * mChooseFileManager.
     */
    private FusionSdkJsApiAdapter mFusionSdkJsApiAdapter;
    /**
     * Created in onCreate, not in init. onActivityResult and onRequestPermissionsResult use it
     * without a null check, so onCreate has to have run first.
     */
    private ChooseFileManager mChooseFileManager;
    /**
     * AiHelp entry id read in init and used by the openAiHelp command. It is an empty string when
     * the property is absent.
     */
    private String mAihelpEntryId;

    /**
     * Key under which ReportRetryManager tracks the red-dot poll. The start on login and the stops
     * on logout and onDestroy share this key.
     */
    private static final String RED_DOT_TASK = "red_dot_task";
    @Override
    public void init(final Activity activity, Properties params,
                     final CallbackHandler.OnInitListener initListener) {
        // The adapter and logger are created before the Api starts, so the user listener
        // registered below can use them.
        mFusionSdkJsApiAdapter = FusionSdkJsApiAdapter.getInstance(activity);
        appEventsLogger=AppEventsLogger.newLogger(activity);
        mApi = Api.getInstance();
        // Combines the channel keys ln_appid, ln_appkey and ln_fusion_ver with the host, language
        // and cloud-game flag already held in FusionSdkContext. A missing key gives null from
        // getProperty.
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId(params.getProperty("ln_appid"));
        appInfo.setAppSeceret(params.getProperty("ln_appkey"));
        appInfo.setAdVer(params.getProperty("ln_fusion_ver"));
        appInfo.setHost(FusionSdkContext.host);
        appInfo.setLanguage(FusionSdkContext.language);
        appInfo.setClound_game(FusionSdkContext.clound_game);
        // The init outcome comes back through this listener. initListener may be null, so each
        // branch checks it before relaying.
        mApi.valroVanInit(activity, appInfo,
                new CallbackHelper.OnInitListener() {

                    @Override
                    public void onSuccess() {
                        // The fusion init result is copied into ValroVanContext before the caller
                        // hears of success, so anything reading ValroVanContext after onSuccess sees
                        // these flags.
                        // A base package has no fusion init result; the account layer's own flags stay.
                        if (FusionSdkContext.initResult != null) {
                            ValroVanContext.initResultBean.isAntiAddiction = FusionSdkContext.initResult.isAntiAddiction();
                            ValroVanContext.initResultBean.fusion_login_notice = FusionSdkContext.initResult.getLoginNotice();
                        }
                        if (initListener != null) {
                            initListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (initListener != null) {
                            initListener.onFailure(errorCode, errorMsg);
                        }
                    }

                });

        // The AiHelp properties default to empty strings, so AiHelper.init is called even when
        // none are configured.
        String aihelp_appKey = params.getProperty("aihelp_appkey", "");
        String aihelp_domain = params.getProperty("aihelp_domain", "");
        String aihelp_appId = params.getProperty("aihelp_appid", "");
        mAihelpEntryId = params.getProperty("aihelp_entryid", "");
        // The callback ignores both the init result and the unread counts.
        AiHelper.getInstance().init(activity, aihelp_appId, aihelp_appKey, aihelp_domain,"", new AiHelper.AiHelpCallback() {
            @Override
            public void initResult(boolean result, String message) {
            }

            @Override
            public void unreadCount(int count) {
            }
        });

        // The only user listener set here. Login outcomes and logouts from the account layer
        // arrive through it and are relayed to CallbackHandler.
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            @Override
            public void onLoginSuccess(final String userId, final String userName, final String loginToken) {
                // The AiHelp user is logged in with the name first and the id second.
                AiHelper.getInstance().login(userName,userId,"");
                // The float view and red-dot polling are set up only when the account layer
                // supplied a float URL; otherwise login goes on without them.
                if (ValroVanContext.floatUrl != null && !ValroVanContext.floatUrl.isEmpty()) {
                    // runOnUiThread runs the block at once when already on the UI thread, and
                    // otherwise posts it there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OverseaFloatManager.getInstance().showOverseaFloatView(activity, ValroVanContext.floatUrl, mFusionSdkJsApiAdapter, mChooseFileManager);
                            // Poll the red dot state every minute
                            try {
                                // The task is registered under RED_DOT_TASK, so onLogout and
                                // onDestroy can stop it. Until then, schedule() runs at the 60000
                                // ms interval.
                                ReportRetryManager.getInstance().start(RED_DOT_TASK, 60000L, -1, true, new ReportRetryManager.ScheduleListener() {
                                    @Override
                                    public void schedule() {
                                        // The red-dot check answers through a callback. The result
                                        // is moved back to the UI thread before it touches the
                                        // float view.
                                        RedDotManger.getInstance().getRedDot(activity, new RedDotManger.ShowCallback() {
                                            @Override
                                            public void callback(final boolean isShow) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        OverseaFloatManager.getInstance().showRedDot(isShow);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                                // A failure to schedule polling is only printed, so the float view
                                // stays up and the login path below still runs.
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Repackaged builds pass the account-layer credentials through doFusionSdkLogin
                // and send analytics when it completes. Other builds hand the credentials straight
                // to CallbackHandler.
                if (SdkAgent.isRepackage()) {
                    doFusionSdkLogin(activity,true, new IResponse<LoginResponse>() {
                        @Override
                        public void onComplete(LoginResponse loginResponse) {
                            // is_new_user equal to 1 marks a first login. A registration event
                            // goes to both trackers before the login event, so a new user yields
                            // two events per tracker and a returning user only login.
                            if (1 == loginResponse.data.getIs_new_user()){
                                Log.e(TAG, "new_user");

                                if (HwValroVanPlatform.this.appEventsLogger != null){
                                    HwValroVanPlatform.this.appEventsLogger.logEvent("registration");
                                    Log.e(TAG, "fb手动事件-用户注册上报-"+"registration");
                                }

                                AppsFlyerLib.getInstance().logEvent(activity, "registration", null, null);

                                Log.e(TAG, "appsflyer-用户注册上报-"+ "registration");
                            }

                            // Login is reported on every completed fusion login, whether the user
                            // is new or not.
                            if (HwValroVanPlatform.this.appEventsLogger != null){
                                HwValroVanPlatform.this.appEventsLogger.logEvent("login");
                                Log.e(TAG, "fb手动事件-登录上报-"+"login");
                            }

                            AppsFlyerLib.getInstance().logEvent(activity, "login", null, null);

                            Log.e(TAG, "appsflyer-登录上报-"+ "login");
                        }

                        @Override
                        public void onStart() {
                        }

                        // An error from the fusion login sends no analytics events here.
                        @Override
                        public void onError(ValroVanFusionException e) {
                        }


                    }, userId, userName, loginToken);
                } else {
                    // Non-repackaged builds report success with the same three values this
                    // callback received.
                    CallbackHandler.onLoginSuccess(userId, userName, loginToken);
                }
            }


            @Override
            public void onLogout() {
                // Polling is stopped on logout so it does not run between sessions; the next login
                // with a float URL starts it again.
                ReportRetryManager.getInstance().stop(RED_DOT_TASK);
                CallbackHandler.onLogoutSuccess();
            }

            @Override
            public void onLoginFailure(int errorCode, String errorMsg) {
                // Failures pass straight through; no float view, polling or analytics are started.
                CallbackHandler.onLoginFailure(errorCode, errorMsg);

            }
        });

    }





    /**
     * The silent login flag comes from the fusion init result.
     * The login is in progress (FusionSdkContext.isLoginning) until the game hears how it ended.
     */
    @Override
    public void login(Activity activity) {
        // Without init nothing happens, and isLoginning keeps its previous value.
        if (mApi != null) {
            FusionSdkContext.isLoginning = true;
            // A missing fusion init result falls back to a non-silent login.
            mApi.valroVanLogin(activity, FusionSdkContext.initResult != null && FusionSdkContext.initResult.getIsSilentLogin());
        }
    }

    @Override
    public void logout(Activity activity) {
        if (mApi != null){
            mApi.valroVanLogout(activity);
        }
    }

    @Override
    public void exit(final Activity activity,
                     final CallbackHandler.OnExitListener onExitListener) {
        // The Api decides whether the game or the channel handles exit, and that choice is passed
        // on unchanged.
        if (mApi != null) {
            mApi.ValroVanExit(activity, new CallbackHelper.OnExitListener() {
                @Override
                public void onGameExit() {
                    if (onExitListener != null) {
                        onExitListener.onGameExit();
                    }
                }

                @Override
                public void onChannelExit() {
                    if (onExitListener != null) {
                        onExitListener.onChannelExit();
                    }
                }
            });
        } else {
            // Without an Api, the game is told to run its own exit, so exit still finishes.
            if (onExitListener != null) {
                onExitListener.onGameExit();
            }
        }
    }

    @Override
    public void setRoleData(Context context, GameRoleBean gameRoleBean) {
        if (mApi != null) {
            // Fields are copied one by one into the account layer's own GameRoleBean class, which
            // has the same simple name, hence the fully qualified type.
            com.valrovan.official.vo.GameRoleBean valrovanGameRoleBean = new com.valrovan.official.vo.GameRoleBean();
            valrovanGameRoleBean.setBalance(gameRoleBean.getBalance());
            valrovanGameRoleBean.setChannel(gameRoleBean.getChannel());
            valrovanGameRoleBean.setLevel(gameRoleBean.getLevel());
            valrovanGameRoleBean.setMount(gameRoleBean.getMount());
            valrovanGameRoleBean.setPartyname(gameRoleBean.getPartyname());
            valrovanGameRoleBean.setRoleid(gameRoleBean.getRoleid());
            valrovanGameRoleBean.setRolename(gameRoleBean.getRolename());
            valrovanGameRoleBean.setServer_id(gameRoleBean.getServer_id());
            valrovanGameRoleBean.setSex(gameRoleBean.getSex());
            valrovanGameRoleBean.setSword(gameRoleBean.getSword());
            valrovanGameRoleBean.setType(gameRoleBean.getType());
            valrovanGameRoleBean.setVip(gameRoleBean.getVip());
            mApi.setRoleData(context, valrovanGameRoleBean);
        }

        // Role type "1" is treated as role creation and reported as creat_role to both trackers.
        // This reporting runs even when mApi is null.
        if (gameRoleBean.getType().equals("1")){
            Log.e(TAG, "firebase-创角上报-"+"creat_role");

            if (this.appEventsLogger != null){
                this.appEventsLogger.logEvent("creat_role");
                Log.e(TAG, "fb手动事件-创角上报-"+"creat_role");
            }

            AppsFlyerLib.getInstance().logEvent(context, "creat_role", null, null);

            Log.e(TAG, "appsflyer-创角上报-"+ "creat_role");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mApi != null) {
            mApi.onNewIntent(intent);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (mApi != null) {
            mApi.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mApi != null) {
            mApi.onRestart(activity);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Created whether or not init has run, so the activity-result and permission callbacks
        // below have a file chooser to use.
        mChooseFileManager = new ChooseFileManager(activity);
        if (mApi != null) {
            mApi.onCreate(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file chooser sees each activity result first, then the Api.
        mChooseFileManager.onActivityResult(requestCode, resultCode, data);
        if (mApi != null) {
            mApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the file chooser; the Api does not receive them.
        mChooseFileManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(Activity activity) {
        if (mApi != null) {
            mApi.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mApi != null) {
            mApi.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mApi != null) {
            mApi.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // The poll is stopped here as well as on logout, so a task started at login does not
        // outlive the activity.
        ReportRetryManager.getInstance().stop(RED_DOT_TASK);
        if (mApi != null) {
            mApi.onDestroy(activity);
        }
    }

    /**
     * Maps positional values to login fields: index 0 is account, 1 is union_uid and 2 is
     * login_token, so at least three values are needed. For example, ("u1", "42", "tok") gives
     * {account: u1, union_uid: 42, login_token: tok}.
     */
    @Override
    protected JSONObject getLoginParam(String... valueArray) throws JSONException {
        JSONObject loginParam = new JSONObject();
        loginParam.put("account", valueArray[0]);
        loginParam.put("union_uid", valueArray[1]);
        loginParam.put("login_token", valueArray[2]);
        return loginParam;
    }

    @Override
    public void parseOrderAndPay(Context context, JsonObject jsonObject,
                                 final CallbackHandler.OnChargeListener onChargeListener) {

        // Without init the charge is dropped, and onChargeListener hears nothing.
        if (mApi == null) {
            return;
        }

        // sku is optional. A missing config object or sku leaves it empty and only logs.
        String sku = "";
        try {
            sku = jsonObject.get("config").getAsJsonObject().get("sku").getAsString();
        } catch (Exception e) {
            Log.d(TAG, "sku获取错误");
        }

        Log.d(TAG, "sku:" + sku);

        // Unlike sku, these fields are read with no fallback, so the order JSON is expected to
        // carry ext, gold, order_id and each cp_ field.
        String extStr = jsonObject.get("ext").getAsString();
        long amount = jsonObject.get("gold").getAsLong();
        String orderId = jsonObject.get("order_id").getAsString();
        String goodsName = jsonObject.get("cp_goodName").getAsString();
        String serverId = jsonObject.get("cp_serverNo").getAsString();
        String roleName = jsonObject.get("cp_roleName").getAsString();
        String roleLevel = jsonObject.get("cp_rolelevel").getAsString();
        boolean isFixed = jsonObject.get("cp_isFixed").getAsBoolean();
        // On success the account layer's PayResult is converted to the fusion PayResult, carrying
        // over only the amount and the pay identifier.
        mApi.valroVanCharge(context, orderId, goodsName, amount, serverId, roleName, roleLevel,
                isFixed, extStr, sku, new CallbackHelper.OnChargeListener() {
                    @Override
                    public void onSuccess(
                            PayResult payResult) {
                        if (onChargeListener != null) {
                            com.valrovan.sdk.vo.PayResult fusionPayResult = new com.valrovan.sdk.vo.PayResult();
                            fusionPayResult.setAmount(payResult.getAmount());
                            fusionPayResult.setPayIdentify(payResult.getPayIdentify());
                            onChargeListener.onSuccess(fusionPayResult);
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (onChargeListener != null) {
                            onChargeListener.onFailure(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Dispatches a named command from the game. The checks are separate ifs, unknown names do
     * nothing, and every path returns null.
     */
    @Override
    public Object invokeMethod(final Activity activity, String method, String params) {
        if ("openAiHelp".equals(method)){
            // Opens AiHelp at the entry id read in init; the id is empty if it was not configured.
            AiHelper.getInstance().show(mAihelpEntryId,"");
        }
        if ("gotoBindEmail".equals(method)){
            // Bind email reuses the float URL in a web view on the UI thread. With no URL, it only
            // logs.
            if (ValroVanContext.floatUrl != null && !ValroVanContext.floatUrl.isEmpty()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OverseaFloatView.showWebView(activity, ValroVanContext.floatUrl, mFusionSdkJsApiAdapter, mChooseFileManager);
                    }
                });
            } else {
                LogUtil.Info.i(TAG, "gotoBindEmail.floatUrl is null or empty");
            }
        }
        if ("doCrop".equals(method)){
            Log.e(TAG, "第三方裁剪库-");
            // params should be JSON carrying cropUriStr. If parsing fails, the value stays the
            // empty string and cropping is started anyway.
            String cropUriStr = "";
            try {
                JSONObject jsonObject = new JSONObject(params);
                cropUriStr = jsonObject.get("cropUriStr").toString();
                Log.e(TAG, "cropUriStr:" + cropUriStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            // Crop output always goes to icon.jpg in the app's external files directory,
            // overwriting any earlier result.
            File cropOutputFile = new File(activity.getExternalFilesDir(null), "icon.jpg");
            Uri cropUri = Uri.parse(cropUriStr);
            Uri cropOutputUri = Uri.fromFile(cropOutputFile);
            Log.e(TAG, "cropUri:" + cropUri);
            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            // Requests a square crop capped at 100x100 pixels, with the bottom controls hidden.
            // UCrop starts from the activity, so its result comes back as an activity result.
            UCrop.of(cropUri, cropOutputUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(100,100)
                    .withOptions(options)
                    .start(activity);
        }
        if ("reportEvent".equals(method)){
            try {
                JSONObject jsonObject = new JSONObject(params);
                Log.e(TAG, "params-" + params);
                Log.e(TAG, "get-" + jsonObject.getString("event_name"));
                // event_name "value" marks a purchase whose details sit in a nested JSON string
                // under data. Any other name is sent to both trackers as a plain event.
                if (jsonObject.getString("event_name").equals("value")){
                    Bundle eventParams = new Bundle();
                    String data = new JSONObject(params).optString("data", null);
                    // A purchase event with missing or empty data sends nothing.
                    if (data == null || data.isEmpty()){
                        return null;
                    }else {
                        JSONObject dataObject = new JSONObject(data);
                        // All eight fields are read before anything is sent. If one is missing, a
                        // JSONException jumps to the catch below and no purchase events go out.
                        String purchaseId = dataObject.get("purchaseId").toString();
                        String amount = dataObject.get("amount").toString();
                        String currency = dataObject.get("currency").toString();
                        String roleId = dataObject.get("roleId").toString();
                        String roleName = dataObject.get("roleName").toString();
                        String orderId = dataObject.get("orderId").toString();
                        String goodsName = dataObject.get("goodsName").toString();
                        String goodsId = dataObject.get("goodsId").toString();
                        Log.e(TAG, "purchaseId-" + purchaseId + "amount-" + amount
                                + "-currency-" + currency + "-roleId" + roleId
                                + "-roleName" + roleName + "-orderId" + orderId
                                + "-goodsName" + goodsName + "-goodsId" + goodsId);

                        // Each purchase yields three events per tracker: purchase_player_number,
                        // then purchase_revenue with the amount, then an event named by purchaseId
                        // with the currency and order id.
                        if (this.appEventsLogger != null){
                            this.appEventsLogger.logEvent("purchase_player_number");
                            Log.e(TAG, "fb手动事件-充值人数上报-"+"purchase_player_number");
                        }

                        AppsFlyerLib.getInstance().logEvent(activity, "purchase_player_number", null, null);

                        Log.e(TAG, "appsflyer-充值人数上报-"+ "purchase_player_number");

                        if (this.appEventsLogger != null){
                            // amount stays the string taken from the JSON; for example "4.99" is
                            // sent as revenue="4.99".
                            eventParams.putString("revenue", amount);
                            this.appEventsLogger.logEvent("purchase_revenue", eventParams);
                            Log.e(TAG, "fb手动事件-充值金额上报-"+"purchase_revenue");
                        }

                        // AppsFlyer also receives the amount as a string, under af_revenue.
                        Map<String, Object> listAmount = new HashMap<String, Object>() {{
                            put("af_revenue", amount);
                        }};

                        AppsFlyerLib.getInstance().logEvent(activity, "purchase_revenue", listAmount, null);

                        Log.e(TAG, "appsflyer-充值金额上报-"+ "purchase_revenue");

                        // eventParams is reused, so the event named after purchaseId carries the
                        // "revenue" value put above as well as the currency and order id.
                        if (this.appEventsLogger != null){
                            eventParams.putString("fb_currency", currency);
                            eventParams.putString("fb_order_id", orderId);
                            this.appEventsLogger.logEvent(dataObject.getString("purchaseId"), eventParams);
                            Log.e(TAG, "fb手动事件-充值具体事项上报-"+ dataObject.getString("purchaseId"));
                        }

                        // Unlike eventParams, this map holds only the currency and order id, not
                        // the revenue.
                        Map<String, Object> listPurchase = new HashMap<String, Object>() {{
                            put("af_currency", currency);
                            put("af_order_id", orderId);
                        }};

                        AppsFlyerLib.getInstance().logEvent(activity, dataObject.getString("purchaseId"), listPurchase, null);

                        Log.e(TAG, "appsflyer-充值具体事项上报-"+ dataObject.getString("purchaseId"));

                    }
                }else {
                    if (this.appEventsLogger != null){
                        // Non-purchase events carry no parameters; the name from params is used as
                        // the event name for both trackers.
                        this.appEventsLogger.logEvent(jsonObject.getString("event_name"));
                        Log.e(TAG, "fb手动事件-非充值埋点上报-"+ jsonObject.getString("event_name"));
                    }

                    AppsFlyerLib.getInstance().logEvent(activity, jsonObject.getString("event_name"), null, null);

                    Log.e(TAG, "appsflyer-非充值埋点上报-"+ jsonObject.getString("event_name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
