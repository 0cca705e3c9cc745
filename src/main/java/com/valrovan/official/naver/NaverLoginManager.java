/*
 * Signs in with Naver: login initialises the Naver SDK anew on each call, using the client id and
 * secret string resources and the app's label as the client name, then starts authentication. On
 * success the SDK's current access and refresh tokens go to the listener. A failure and an error
 * both reach onFailure with the SDK's message only; the HTTP status or error code is only logged.
 */
package com.valrovan.official.naver;

import android.app.Activity;
import android.util.Log;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.valrovan.official.util.ResourcesUtil;

/**
 * Naver sign-in (Korea): sets the SDK up with the app's client id and secret (strings
 * naver_client_id, naver_client_secret) and signs in; the access token and refresh token go to the
 * listener, for UserManager.doNaverLogin.
 */
public class NaverLoginManager {

    private static final String TAG = "NaverLoginManager";

    private static NaverLoginManager instance;

    public static NaverLoginManager getInstance() {
        if (instance == null) {
            instance = new NaverLoginManager();
        }
        return instance;
    }

    public void login(Activity activity, final OnNaverLoginListener listener) {
        // ResourcesUtil turns each resource name into an id, which getString then reads as text.
        NaverIdLoginSDK.INSTANCE.initialize(activity,
                activity.getString(ResourcesUtil.get().getString("naver_client_id")),
                activity.getString(ResourcesUtil.get().getString("naver_client_secret")),
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        NaverIdLoginSDK.INSTANCE.authenticate(activity, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "naver login success");
                // The tokens are read from the SDK after success rather than passed to the
                // callback.
                listener.onSuccess(NaverIdLoginSDK.INSTANCE.getAccessToken(), NaverIdLoginSDK.INSTANCE.getRefreshToken());
            }

            @Override
            public void onFailure(int httpStatus, String message) {
                Log.e(TAG, "naver login failure:" + httpStatus + " " + message);
                listener.onFailure(message);
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.e(TAG, "naver login error:" + errorCode + " " + message);
                listener.onFailure(message);
            }
        });
    }

    public interface OnNaverLoginListener {
        void onSuccess(String token, String refreshToken);

        void onFailure(String msg);
    }
}
