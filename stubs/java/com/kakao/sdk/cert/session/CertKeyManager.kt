/*
 * Stand-in for Kakao's cert key manager: the EC key pair under "com.kakao.sdk.cert.key" in the
 * device key store ("AndroidKeyStore", see androidkeystore.AndroidKeyStoreProvider), made on first use.
 */
package com.kakao.sdk.cert.session

import androidkeystore.AndroidKeyStoreProvider
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey

object CertKeyManager {
    private const val ALIAS = "com.kakao.sdk.cert.key"

    fun publicKey(): PublicKey {
        AndroidKeyStoreProvider.install()
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val entry = keyStore.getEntry(ALIAS, null) as? KeyStore.PrivateKeyEntry
        if (entry != null) {
            return entry.certificate.publicKey
        }
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(256)
        val pair = generator.generateKeyPair()
        val chain = arrayOf(AndroidKeyStoreProvider.certificateOf(pair.public))
        keyStore.setEntry(ALIAS, KeyStore.PrivateKeyEntry(pair.private, chain), null)
        return pair.public
    }
}
