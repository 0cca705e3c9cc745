package net.aihelp.init;

/*
 * Stand-in for the AIHelp customer-support SDK's AIHelpSupport (the SDK and its service are not
 * available here): init checks the app's keys (app key, app id, and a domain that is a host name)
 * and answers the initialized callback on the main thread; login keeps the user; show opens the
 * support screen (the stand-in HostActivity) with the app, user and entrance. No agent answers
 * here, so the unread message count is always 0.
 */

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import net.aihelp.ui.HostActivity;

public final class AIHelpSupport {

    private static final String TAG = "AIHelpStandIn";

    public interface OnAIHelpInitializedCallback {
        void onAIHelpInitialized(boolean isSuccess, String message);
    }

    public interface OnMessageCountArrivedCallback {
        void onMessageCountArrived(int unreadCount);
    }

    private static Context sContext;
    private static String sAppId;
    private static String sDomain;
    private static String sUserId;
    private static String sUserName;
    private static OnAIHelpInitializedCallback sInitializedCallback;

    private AIHelpSupport() {
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        sInitializedCallback = callback;
    }

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        final String error;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            error = "appKey and appId are required";
        } else if (domain == null || !domain.matches("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+")) {
            error = "domain is not a host name: " + domain;
        } else {
            error = null;
        }
        if (error == null) {
            sContext = context.getApplicationContext();
            sAppId = appId;
            sDomain = domain;
        }
        // The language is only logged in this stub, whereas AIHelp shows its support screens in
        // that language.
        Log.i(TAG, "init " + appId + "@" + domain + " language '" + language + "': " + (error == null ? "ok" : error));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sInitializedCallback != null) {
                    sInitializedCallback.onAIHelpInitialized(error == null, error == null ? "success" : error);
                }
            }
        });
    }

    public static void login(String userId, String userName) {
        sUserId = userId;
        sUserName = userName;
    }

    public static void startUnreadMessageCountPolling(final OnMessageCountArrivedCallback callback) {
        // This stub answers once with 0, whereas AIHelp keeps polling and calls back again as the
        // count changes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMessageCountArrived(0);
            }
        });
    }

    public static void show(String entranceId, String welcomeMessage) {
        if (sContext == null) {
            Log.e(TAG, "show before a successful init");
            return;
        }
        sContext.startActivity(new Intent(sContext, HostActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(HostActivity.EXTRA_APP_ID, sAppId)
                .putExtra(HostActivity.EXTRA_DOMAIN, sDomain)
                .putExtra(HostActivity.EXTRA_USER_ID, sUserId)
                .putExtra(HostActivity.EXTRA_USER_NAME, sUserName)
                .putExtra(HostActivity.EXTRA_ENTRANCE_ID, entranceId)
                .putExtra(HostActivity.EXTRA_WELCOME_MESSAGE, welcomeMessage));
    }
}
