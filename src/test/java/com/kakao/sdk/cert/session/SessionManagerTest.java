/*
 * These Robolectric tests check how SessionManager judges a session, using the app's shared
 * preferences and the Android key store entry under KEY_ALIAS. Each test stores a SessionInfo
 * through sessionEndingAt, which runs the callback path and then builds a fresh SessionManager
 * that must read the same session back. The tests then vary the end time or remove the key. They
 * check that an ended session, or one whose key is gone, is invalid and reads back as null.
 */
package com.kakao.sdk.cert.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kakao.sdk.auth.network.ApiFactoryExtKt;
import com.kakao.sdk.cert.a.b;
import com.kakao.sdk.cert.a.c;
import com.kakao.sdk.cert.model.SessionInfo;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.util.PersistentKVStore;
import com.kakao.sdk.common.util.SharedPrefsWrapper;
import com.kakao.sdk.network.ApiFactory;

import java.security.KeyStore;
import java.util.Date;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private static final String KEY_ALIAS = "com.kakao.sdk.cert.key";
    /**
     * The one store used both for writing and by the SessionManager, so the manager reads what the
     * callback path wrote.
     */
    private final PersistentKVStore store =
            new SharedPrefsWrapper(KakaoSdk.INSTANCE.getApplicationContextInfo().getSharedPreferences());
    /**
     * A one-element array lets the lambda record the session it was given, since a lambda cannot
     * assign a local variable.
     */
    private final SessionInfo[] delivered = new SessionInfo[1];

    /** A session given to the callback, then a SessionManager reading the store. */
    private SessionManager sessionEndingAt(long endAt) {
        b parent = new b(store);
        SessionInfo info = new SessionInfo(new Date(endAt));
        new c(parent, (sessionInfo, error) -> {
            delivered[0] = sessionInfo;
            return Unit.INSTANCE;
        }).onComplete(info, null);
        // assertSame rather than assertEquals: the very same object must be handed on and kept.
        assertSame(info, parent.d_2);
        assertSame(info, delivered[0]);
        SessionManager manager = new SessionManager(
                ApiFactoryExtKt.getKapiWithOAuth(ApiFactory.INSTANCE).create(CertApi.class), store);
        // Equality only here, since the manager reads the session back from the store.
        assertEquals(info, manager.getSessionInfo());
        return manager;
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store has to be loaded, with no input stream, before its aliases can be
        // queried.
        keyStore.load(null);
        return keyStore;
    }

    @Test
    public void storedSessionIsValidUntilItsEnd() throws Exception {
        // 3600000 ms puts the end one hour in the future.
        SessionManager manager = sessionEndingAt(System.currentTimeMillis() + 3600000);
        assertTrue(manager.isValid());
        assertTrue(keyStore().containsAlias(KEY_ALIAS));
    }

    @Test
    public void endedSessionDeletesTheKeyAndIsCleared() throws Exception {
        // An end 1000 ms in the past means the session has already ended.
        SessionManager manager = sessionEndingAt(System.currentTimeMillis() - 1000);
        assertFalse(manager.isValid());
        // After isValid fails on an ended session, the key must be gone as well.
        assertFalse(keyStore().containsAlias(KEY_ALIAS));
        assertNull(manager.getSessionInfo());
        assertNull(manager.loadSessionInfo(store));
    }

    @Test
    public void sessionWithoutTheKeyIsCleared() throws Exception {
        SessionManager manager = sessionEndingAt(System.currentTimeMillis() + 3600000);
        // The key is removed while the stored session is still in time, so validity must depend on
        // the key as well as the time.
        keyStore().deleteEntry(KEY_ALIAS);
        assertFalse(manager.isValid());
        assertNull(manager.loadSessionInfo(store));
    }
}
