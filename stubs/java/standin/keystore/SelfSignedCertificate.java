// Stand-in support for AndroidKeyStoreProvider: the certificate the stand-in AndroidKeyStore returns
// for a key pair. It carries the public key and a signature of that key's encoding made with the
// pair's private key, so verify(publicKey) checks the pair for real. It is not an X.509 structure.
package standin.keystore;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Arrays;

/**
 * Android's keystore returns an X509Certificate of type "X.509". This one reports the type
 * "AndroidKeyStore", getEncoded yields the bare public key encoding rather than a DER certificate,
 * and CertificateFactory cannot parse that encoding back.
 */
final class SelfSignedCertificate extends Certificate {

    private final PublicKey publicKey;
    private final byte[] signature;
    private final String signatureAlgorithm;

    SelfSignedCertificate(PublicKey publicKey, PrivateKey privateKey) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        super("AndroidKeyStore");
        this.publicKey = publicKey;
        this.signatureAlgorithm = "EC".equals(publicKey.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
        Signature s = Signature.getInstance(signatureAlgorithm);
        s.initSign(privateKey);
        s.update(publicKey.getEncoded());
        this.signature = s.sign();
    }

    @Override
    public byte[] getEncoded() throws CertificateEncodingException {
        return publicKey.getEncoded();
    }

    @Override
    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
        Signature s = Signature.getInstance(signatureAlgorithm);
        s.initVerify(key);
        s.update(publicKey.getEncoded());
        if (!s.verify(signature)) {
            throw new SignatureException("Certificate was not signed by the given key");
        }
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
        Signature s = Signature.getInstance(signatureAlgorithm, sigProvider);
        s.initVerify(key);
        s.update(publicKey.getEncoded());
        if (!s.verify(signature)) {
            throw new SignatureException("Certificate was not signed by the given key");
        }
    }

    @Override
    public String toString() {
        return "Stand-in AndroidKeyStore certificate: " + publicKey.getAlgorithm() + " public key, " + signatureAlgorithm;
    }

    @Override
    public PublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SelfSignedCertificate
                && publicKey.equals(((SelfSignedCertificate) other).publicKey)
                && Arrays.equals(signature, ((SelfSignedCertificate) other).signature);
    }

    @Override
    public int hashCode() {
        return publicKey.hashCode();
    }
}
