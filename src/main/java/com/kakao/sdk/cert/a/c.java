/*
 * Callback for an API call that yields a SessionInfo. A non-null result is stored on the parent b
 * and written as JSON under a fixed key. The result and error are then handed to the wrapped
 * function.
 */
package com.kakao.sdk.cert.a;

import com.kakao.sdk.cert.model.SessionInfo;
import com.kakao.sdk.common.util.KakaoJson;
import com.kakao.sdk.network.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class c extends ApiCallback {
    public final b a;
    public final Function2<SessionInfo, Throwable, Unit> b;

    @Override
    public void onComplete(Object model, Throwable error) {
        SessionInfo sessionInfo = (SessionInfo) model;

        // Keep the received session info and persist it as JSON before passing the result on
        if (sessionInfo != null) {
            this.a.d_2 = sessionInfo;
            this.a.b_3.putString("Y29tLmtha2FvLnNkay5jZXJ0LnNlc3Npb25faW5mbw==", KakaoJson.INSTANCE.toJson(sessionInfo)).commit();
        }
        // Runs for every result, including a null model paired with an error, so the caller always
        // gets exactly one callback.
        this.b.invoke(sessionInfo, error);
    }

    public c(b parent, Function2<? super SessionInfo, ? super Throwable, Unit> function2) {
        super(false, 1, null);
        this.a = parent;
        // The cast only narrows the wildcard type; the function is only ever invoked with a
        // SessionInfo and a Throwable.
        this.b = (Function2<SessionInfo, Throwable, Unit>) function2;
    }
}
