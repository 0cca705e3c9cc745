/*
 * Stand-in for Kakao's login API (UserApiClient; Kakao's SDK can't be had here): a Kakao account
 * login signs in with this device's Kakao account (made on first use) and answers the callback on
 * the main thread with a new access token; an SDK not initialised, or initialised with an empty app
 * key, answers an error.
 */
package com.kakao.sdk.user

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.ApplicationContextInfo
import com.kakao.sdk.common.KakaoSdk
import standin.SignInStandIn

class UserApiClient {

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val info: ApplicationContextInfo? = try {
                KakaoSdk.applicationContextInfo
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            if (info == null) {
                callback(null, IllegalStateException("KakaoSdk is not initialized"))
            } else if (info.appKey.isEmpty()) {
                callback(null, IllegalStateException("invalid app key"))
            } else {
                val accountId = SignInStandIn.accountId(context, "kakao")
                callback(OAuthToken(SignInStandIn.token("kakao", accountId)), null)
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
