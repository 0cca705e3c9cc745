/*
 * Stand-in for the device's key store ("AndroidKeyStore"), which Robolectric lacks: an in-memory
 * KeyStore of that name, shared by the whole process, holding the entries set into it.
 */
package androidkeystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidKeyStoreProvider extends Provider {

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
    }

    /** Registers the key store once per process. */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    /** A certificate that only carries its public key (the key store's entries need a chain). */
    public static Certificate certificateOf(final PublicKey publicKey) {
        return new Certificate("X.509") {
            @Override public byte[] getEncoded() { return publicKey.getEncoded(); }
            @Override public void verify(PublicKey key) { }
            @Override public void verify(PublicKey key, String sigProvider) { }
            @Override public String toString() { return "certificate of " + publicKey; }
            @Override public PublicKey getPublicKey() { return publicKey; }
        };
    }

    public static class Store extends KeyStoreSpi {
        private static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) { return ENTRIES.get(alias); }
        @Override public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter p) { ENTRIES.put(alias, entry); }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream stream, char[] password) { }

        /**
         * Only private-key entries count as keys here, and engineGetKey also returns only private
         * keys. The device's AndroidKeyStore treats secret-key entries as keys too and returns
         * them.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.get(alias) instanceof KeyStore.PrivateKeyEntry; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getPrivateKey() : null;
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
        }
        @Override public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }
        /**
         * No creation date is kept, so this always gives null, unlike the device's key store,
         * which reports when each entry was made.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("use setEntry");
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("use setEntry");
        }
        /**
         * Trusted certificates are refused here, while the device's key store accepts them as
         * certificate entries.
         */
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("use setEntry");
        }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    }
}
