package com.navercorp.nid;

/*
 * Stand-in for the Naver login SDK's NaverIdLoginSDK (the SDK is not available here): after
 * initialize with the app's client id and secret, authenticate signs in with this device's Naver
 * account (made on first use), keeps a new access token and refresh token, and answers the callback
 * on the main thread; without initialize, or with an empty client id or secret, it answers an error.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.navercorp.nid.oauth.OAuthLoginCallback;

import standin.SignInStandIn;

public final class NaverIdLoginSDK {

    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();

    private String clientId;
    private String clientSecret;
    private String accessToken;
    private String refreshToken;

    private NaverIdLoginSDK() {
    }

    /**
     * The context and clientName are ignored in this stub, whereas the Naver SDK uses both.
     */
    public void initialize(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public void authenticate(final Context context, final OAuthLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (clientId == null) {
                    callback.onError(-1, "NaverIdLoginSDK is not initialized");
                } else if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
                    callback.onFailure(401, "invalid client id or secret");
                } else {
                    String accountId = SignInStandIn.accountId(context, "naver");
                    accessToken = SignInStandIn.token("naver", accountId);
                    refreshToken = SignInStandIn.token("naver", accountId);
                    callback.onSuccess();
                }
            }
        });
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
