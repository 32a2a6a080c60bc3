// Stand-in support for AndroidKeyStoreProvider: the "AndroidKeyStore" KeyStore. It is loaded with
// load(null), lists, returns and deletes the key pairs that the stand-in generators made (private key
// with a null password, certificate carrying the public key, creation date), and accepts a private key
// entry with its certificate chain. It has no stream form and no trusted-certificate entries.
package standin.keystore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 * Unlike Android's AndroidKeyStore, this store hands back a plain Certificate rather than an
 * X509Certificate, so casting it to X509Certificate fails. A stored chain keeps only its first
 * certificate, so a chain read back has exactly one, where Android keeps the whole chain.
 * Certificate-only entries are refused and isCertificateEntry is false for every alias, whereas
 * Android accepts trusted certificates.
 */
public final class AndroidKeyStoreSpi extends KeyStoreSpi {

    @Override
    public Key engineGetKey(String alias, char[] password) {
        KeyEntries.Entry entry = KeyEntries.get(alias);
        return entry == null ? null : entry.privateKey;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        KeyEntries.Entry entry = KeyEntries.get(alias);
        return entry == null ? null : new Certificate[] {entry.certificate};
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        KeyEntries.Entry entry = KeyEntries.get(alias);
        return entry == null ? null : entry.certificate;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        KeyEntries.Entry entry = KeyEntries.get(alias);
        return entry == null ? null : new Date(entry.created.getTime());
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
            throw new KeyStoreException("Only a private key with its certificate chain can be stored");
        }
        KeyEntries.put(alias, new KeyEntries.Entry((PrivateKey) key, chain[0], new Date()));
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Encoded key entries are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Trusted certificate entries are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        KeyEntries.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(KeyEntries.aliases());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return KeyEntries.get(alias) != null;
    }

    @Override
    public int engineSize() {
        return KeyEntries.aliases().size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return KeyEntries.get(alias) != null;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (String alias : KeyEntries.aliases()) {
            KeyEntries.Entry entry = KeyEntries.get(alias);
            if (entry != null && entry.certificate.equals(cert)) {
                return alias;
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("AndroidKeyStore cannot be written to a stream");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        if (stream != null) {
            throw new IllegalArgumentException("AndroidKeyStore is loaded with load(null)");
        }
    }
}
