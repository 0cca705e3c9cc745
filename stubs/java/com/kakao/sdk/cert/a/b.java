/*
 * Stand-in for Kakao's cert session holder (the parent that callback c updates): the current
 * session info and the store it is kept in.
 */
package com.kakao.sdk.cert.a;

import com.kakao.sdk.cert.model.SessionInfo;
import com.kakao.sdk.common.util.PersistentKVStore;

public class b {
    public SessionInfo d_2;
    public PersistentKVStore b_3;

    public b(PersistentKVStore store) {
        this.b_3 = store;
    }
}
