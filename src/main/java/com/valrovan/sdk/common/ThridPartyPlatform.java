package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.ln.JsonObject;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel platform that SdkAgent drives: its account init, login, logout, pay and exit, the
 * game's lifecycle, and the exchange of the platform's login for a fusion login.
 */
public abstract class ThridPartyPlatform {

    private static final String TAG = "ThridPartyPlatform";

    public abstract void init(Activity activity, Properties params, CallbackHandler.OnInitListener initListener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity, CallbackHandler.OnExitListener onExitListener);

    public abstract void setRoleData(Context context, GameRoleBean gameRoleBean);

    public abstract void onNewIntent(Intent intent);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The platform's login, as the fusion login exchange sends it, from the values
     * doFusionSdkLogin is given.
     */
    protected abstract JSONObject getLoginParam(String... valueArray) throws JSONException;

    /**
     * Pays the fusion order (the server's order data with the caller's cp_ fields) on the platform.
     */
    public abstract void parseOrderAndPay(Context context, JsonObject jsonObject, CallbackHandler.OnChargeListener onChargeListener);

    public abstract Object invokeMethod(Activity activity, String method, String params);

    /**
     * Passes straight to parseOrderAndPay. A subclass can override this to act before or after it.
     */
    public void orderAndPay(Context context, JsonObject jsonObject, CallbackHandler.OnChargeListener onChargeListener) {
        parseOrderAndPay(context, jsonObject, onChargeListener);
    }

    /** The channel's advertising extension sent with init and role data; none by default. */
    public String getAdverExt() {
        // This is an empty string, not null, so callers can send it without a null check.
        return "";
    }

    /** The channel's advertising tag sent with an order; none by default. */
    public String getChannelAdver() {
        return "";
    }

    /** A platform with mobile verification does it here; none by default. */
    public void verifiMobile(Context context, CallbackHandler.OnVerifiMobileListener listener) {
        // The listener is not called here.
        Log.i(TAG, "verifiMobile: the platform has no mobile verification");
    }

    /**
     * This does nothing by default. A platform overrides it only when it needs the event.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Exchanges the platform's login (params: account, union uid, login token, as getLoginParam
     * reads them) for a fusion login on the server. On success the fusion user and token become
     * current and the game hears onLoginSuccess before listener; a failure goes to the game's
     * onLoginFailure.
     */
    public void doFusionSdkLogin(final Activity activity, boolean isCancelAble,
                                 final IResponse<LoginResponse> listener, final String... params) {
        // params must hold at least three values: the account, the union uid and the login token.
        // Fewer values throw ArrayIndexOutOfBoundsException.
        final String userName = params[0];
        JSONObject loginParam;
        try {
            // The whole array is handed over, so a subclass may read values beyond the third.
            loginParam = getLoginParam(params);
        } catch (JSONException e) {
            // This fails before any request is made. The game gets -105, and listener hears
            // nothing, not even onStart.
            CallbackHandler.onLoginFailure(-105, Constant.Message.PLATFORM_LOGIN_FAIL);
            return;
        }
        OkHttpAsyncTask<LoginResponse> task = new OkHttpAsyncTask<>(new IResponse<LoginResponse>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onError(ValroVanFusionException e) {
                // The game is told first and then listener, the same order as on success.
                CallbackHandler.onLoginFailure(e.getErrorCode(), e.getMessage());
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete(LoginResponse t) {
                // The user and token are set before any callback, so both the game and listener
                // already see the new login. t.data must not be null.
                FusionSdkContext.curUserId = t.data.getUser_id();
                FusionSdkContext.curToken = t.data.getToken();
                // This passes the fusion user id, then the account, then the fusion token.
                CallbackHandler.onLoginSuccess(FusionSdkContext.curUserId, userName, FusionSdkContext.curToken);
                if (listener != null) {
                    listener.onComplete(t);
                }
            }
        }, LoginResponse.class, activity);
        // isCancelAble is handed to the task as it is.
        task.setCancelAble(isCancelAble);
        // For params {"acc", "uid9", "tok"}, this sends createLoginRequest("uid9", "acc", "tok",
        // loginParam).
        task.execute(NetMsgHandler.createLoginRequest(params[1], userName, params[2], loginParam));
    }
}
