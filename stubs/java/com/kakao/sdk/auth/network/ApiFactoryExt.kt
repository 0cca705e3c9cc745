/*
 * Stand-in for Kakao's OAuth API services (see ApiFactory).
 */
package com.kakao.sdk.auth.network

import com.kakao.sdk.network.ApiFactory

val ApiFactory.kapiWithOAuth: ApiFactory.Services
    get() = ApiFactory.Services()
