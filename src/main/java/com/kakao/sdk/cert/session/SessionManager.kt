/*
 * Keeps the certificate session in memory and in a persistent key-value store, and decides whether
 * it can still be used. The stored session is read when an instance is built. isValid requires
 * both a private key entry in the Android key store and an unexpired session end time, and deletes
 * that key once the session has ended. Any failed check clears the session from memory and from
 * the store.
 */
package com.kakao.sdk.cert.session

import com.kakao.sdk.auth.network.kapiWithOAuth
import com.kakao.sdk.cert.model.SessionInfo
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.util.KakaoJson
import com.kakao.sdk.common.util.PersistentKVStore
import com.kakao.sdk.common.util.SdkLog
import com.kakao.sdk.common.util.SharedPrefsWrapper
import com.kakao.sdk.network.ApiFactory
import java.security.KeyStore
import java.security.PublicKey
import java.util.Date

class SessionManager(
    val certApi: CertApi = ApiFactory.kapiWithOAuth.create(CertApi::class.java),
    val appCache: PersistentKVStore =
        SharedPrefsWrapper(KakaoSdk.applicationContextInfo.sharedPreferences)
) {

    companion object {
        /**
         * lazy builds one shared instance on the first getInstance call and returns that same
         * instance afterwards.
         */
        private val instance: Lazy<SessionManager> = lazy { SessionManager() }
        fun getInstance(): SessionManager = instance.value
    }

    var publicKey: PublicKey = CertKeyManager.publicKey()
    /**
     * Set from appCache at construction; null when nothing is stored.
     */
    var sessionInfo: SessionInfo? = loadSessionInfo(appCache)

    fun isValid(): Boolean {
        val sessionInfo = sessionInfo
        if (sessionInfo == null) {
            SdkLog.d("validation fail : sesion is null. request session info first")
            return false
        }
        val sessionEndAt = sessionInfo.sessionEndAt
        var valid = false
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val entry = keyStore.getEntry("com.kakao.sdk.cert.key", null)
        if ((entry as? KeyStore.PrivateKeyEntry) != null) {
            // A positive result means now is after sessionEndAt, so a time exactly equal to the
            // end still counts as valid.
            if (Date().compareTo(sessionEndAt) > 0) {
                // Session has ended: remove the stored key
                val expiredKeyStore = KeyStore.getInstance("AndroidKeyStore")
                expiredKeyStore.load(null)
                expiredKeyStore.deleteEntry("com.kakao.sdk.cert.key")
            } else {
                valid = true
            }
        }

        if (!valid) {
            // Also runs when the key entry is missing, so a stored session is never kept without
            // its key.
            clearSession()
            SdkLog.d("validation fail : session is expired ")
        }
        return valid
    }

    fun loadSessionInfo(appCache: PersistentKVStore): SessionInfo? {
        // A missing value yields null without attempting to parse JSON.
        return appCache.getString("Y29tLmtha2FvLnNkay5jZXJ0LnNlc3Npb25faW5mbw==")?.let {
            KakaoJson.fromJson(it, SessionInfo::class.java)
        }
    }

    fun clearSession() {
        sessionInfo = null
        appCache.remove("Y29tLmtha2FvLnNkay5jZXJ0LnNlc3Npb25faW5mbw==").commit()
    }
}
