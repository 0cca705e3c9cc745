/*
 * Stand-in for Kakao's API factory. There is no Kakao API server here: a service made by create()
 * answers any call with an error.
 */
package com.kakao.sdk.network

import java.lang.reflect.Proxy

object ApiFactory {
    class Services {
        fun <T> create(service: Class<T>): T = service.cast(
            Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, _ ->
                throw UnsupportedOperationException("no Kakao API server: " + method.name)
            })
    }
}
