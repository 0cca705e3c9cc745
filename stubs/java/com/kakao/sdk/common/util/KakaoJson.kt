/*
 * Stand-in for Kakao's JSON helper: the relocated Gson, dates as ISO-8601 text.
 */
package com.kakao.sdk.common.util

import com.google.gson.ln.Gson
import com.google.gson.ln.GsonBuilder

object KakaoJson {
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()

    fun toJson(model: Any): String = gson.toJson(model)

    fun <T> fromJson(json: String, type: Class<T>): T? = gson.fromJson(json, type)
}
