/*
 * Stand-in for Kakao's network callback: delivers a call's result or its error.
 */
package com.kakao.sdk.network;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ApiCallback<T> {

    /** The shape of a Kotlin constructor with one defaulted Boolean: (value, mask of defaults, marker). */
    public ApiCallback(boolean retry, int defaults, DefaultConstructorMarker marker) {
    }

    public abstract void onComplete(T model, Throwable error);
}
