package com.navercorp.nid.oauth;

/* Stand-in for the Naver login SDK's OAuthLoginCallback (the SDK is not available here). */
public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
