package com.valrovan.official.kakao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.user.UserApiClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Kakao login: init gives Kakao's SDK the app key from channel.properties (kakao_key); login signs
 * in with the Kakao account and gives the access token to the listener, for UserManager.doKaKaoLogin.
 */
public class KaKaoLoginManager {
	private static final String TAG = "KaKaoLoginManager";
	private static KaKaoLoginManager sInstance;

	/**
	 * Created on first call.
	 */
	public static KaKaoLoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new KaKaoLoginManager();
		}
		return sInstance;
	}

	public void init(Context context, String kakaoKey) {
		Log.d(TAG, "init");
		KakaoSdk.init(context, kakaoKey);
	}

	public void login(Activity activity, final OnKaKaoLoginListener listener) {
		// A non-null error counts as failure; otherwise the token's access token goes to the
		// listener.
		UserApiClient.getInstance().loginWithKakaoAccount(activity, new Function2<OAuthToken, Throwable, Unit>() {
			@Override
			public Unit invoke(OAuthToken token, Throwable error) {
				if (error != null) {
					Log.e(TAG, "kakao login failed:" + error.getMessage());
					// The listener gets only the error's message, which may be null.
					listener.onFailure(error.getMessage());
				} else {
					Log.i(TAG, "kakao login success");
					listener.onSuccess(token.getAccessToken());
				}
				// Function2 must return a value, and Unit.INSTANCE is Kotlin's "no value".
				return Unit.INSTANCE;
			}
		});
	}

	public interface OnKaKaoLoginListener {
		void onSuccess(String accessToken);

		void onFailure(String msg);
	}
}
