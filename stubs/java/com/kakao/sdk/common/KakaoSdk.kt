/*
 * Stand-in for Kakao's SDK entry point (KakaoSdk), which can't be had here: init keeps the app key
 * and the context whose preferences the SDK's stores use.
 */
package com.kakao.sdk.common

import android.content.Context
import android.content.SharedPreferences

object KakaoSdk {
    lateinit var applicationContextInfo: ApplicationContextInfo

    @JvmStatic
    fun init(context: Context, appKey: String) {
        applicationContextInfo = ApplicationContextInfo(context.applicationContext, appKey)
    }
}

class ApplicationContextInfo(context: Context, val appKey: String) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("kakao_sdk_$appKey", Context.MODE_PRIVATE)
}
