// Stand-in support for AndroidKeyStoreProvider: the key entries of the stand-in AndroidKeyStore,
// shared by its KeyStore and KeyPairGenerators for the life of the process.
package standin.keystore;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real keystore, whose keys outlive the app process, entries live in this static map,
 * so each class loader, such as each Robolectric sandbox, sees its own set.
 */
final class KeyEntries {

    static final class Entry {
        final PrivateKey privateKey;
        final Certificate certificate;
        final Date created;

        Entry(PrivateKey privateKey, Certificate certificate, Date created) {
            this.privateKey = privateKey;
            this.certificate = certificate;
            this.created = created;
        }
    }

    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    private KeyEntries() {
    }

    static synchronized void put(String alias, Entry entry) {
        ENTRIES.put(alias, entry);
    }

    static synchronized Entry get(String alias) {
        return alias == null ? null : ENTRIES.get(alias);
    }

    static synchronized boolean remove(String alias) {
        return ENTRIES.remove(alias) != null;
    }

    static synchronized List<String> aliases() {
        return new ArrayList<>(ENTRIES.keySet());
    }
}
