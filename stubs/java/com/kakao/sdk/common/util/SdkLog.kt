/*
 * Stand-in for Kakao's SDK logger: Android's Log under the tag "KakaoSdk".
 */
package com.kakao.sdk.common.util

import android.util.Log

object SdkLog {
    @JvmStatic
    fun d(message: String) {
        Log.d("KakaoSdk", message)
    }
}
