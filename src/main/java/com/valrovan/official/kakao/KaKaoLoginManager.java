package com.valrovan.official.kakao;

import android.content.Context;
import android.util.Log;

import com.kakao.sdk.common.KakaoSdk;

/**
 * Kakao login: init gives Kakao's SDK the app key from channel.properties (kakao_key).
 */
public class KaKaoLoginManager {
	private static final String TAG = "KaKaoLoginManager";
	private static KaKaoLoginManager sInstance;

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
}
