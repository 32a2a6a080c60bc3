/*
 * Manages one named asymmetric key pair, looking first for password-encrypted files in app-private
 * storage and otherwise using the AndroidKeyStore entry with the same alias. Each lookup
 * (getPublicKey, getPrivateKey, hasKeyPair, getCreationDate) first tries the files alias.public
 * and alias.private, decrypted by CryptoHelper.decryptStream with the stored password, and falls
 * back to the keystore when a file is missing or unreadable. ensureKeyPair creates a new keystore
 * pair only when neither source yields a public key, and records that in the flag isGenerated
 * reports. Signing uses SHA-256 with ECDSA or RSA depending on the configured algorithm, while
 * encrypt and decrypt support RSA only.
 */
package com.qualevik.sdk.device.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.qualevik.sdk.device.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Enumeration;

public class KeyPairManager {

    /**
     * Set by each ensureKeyPair call; it is true only when that call generated new keys.
     */
    private boolean generated = false;
    private Context context;
    /**
     * Passed to KeyFactory and KeyPairGenerator; "EC" selects 521-bit keys and ECDSA signatures,
     * and any other value selects 2048-bit keys and RSA signatures.
     */
    private String algorithm;
    /**
     * Names both the keystore entry and the two files alias.public and alias.private.
     */
    private String alias;
    /**
     * Password that decrypts the stored key files; each file's AES key is derived from it together
     * with that file's own salt.
     */
    private String password;

    /**
     * getPublicKey checks the files and then the keystore, so generation happens only when both
     * lack a public key; an existing pair of either kind is kept.
     */
    public boolean ensureKeyPair(boolean userAuth, boolean checkBioChange, boolean bioKeyValidity) throws Exception {
        generated = getPublicKey() == null;
        if (generated) {
            DeviceInfo.log("Key pair: " + alias + ": No keys found. Generating keys");
            generateKeyPair(alias, userAuth, checkBioChange, bioKeyValidity);
        }
        return generated;
    }

    /**
     * Returns null when the file is absent, fails to decrypt, or does not parse as an
     * X.509-encoded key of the configured algorithm; errors are only logged, so callers fall
     * through to the keystore.
     */
    private PublicKey loadPublicKey(String alias) {
        if (alias != null || password != null) {
            try {
                FileInputStream fis = KeyPairManager.openInputFile(context, alias, "public");
                if (fis != null) {
                    byte[] encodedPublicKey = CryptoHelper.decryptStream(password, fis);

                    KeyFactory kf = KeyFactory.getInstance(algorithm);
                    X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
                    return kf.generatePublic(publicKeySpec);
                }
            } catch (Exception e) {
                DeviceInfo.log(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Same as loadPublicKey but for the PKCS#8-encoded private key file; decryptStream closes the
     * file stream.
     */
    private PrivateKey loadPrivateKey(String alias) {
        if (alias != null || password != null) {
            try {
                FileInputStream fis = KeyPairManager.openInputFile(context, alias, "private");
                if (fis != null) {
                    byte[] encodedPrivateKey = CryptoHelper.decryptStream(password, fis);

                    KeyFactory kf = KeyFactory.getInstance(algorithm);
                    PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
                    return kf.generatePrivate(privateKeySpec);
                }
            } catch (Exception e) {
                DeviceInfo.log(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Key size in bits, passed to the generator spec.
     */
    private int getKeySize() {
        return "EC".equals(algorithm) ? 521 : 2048;
    }

    private String getSignatureAlgorithm() {
        return "EC".equals(algorithm) ? "SHA256withECDSA" : "SHA256withRSA";
    }

    /**
     * Only stores the settings; no key is read or created until a lookup or ensureKeyPair runs.
     */
    public KeyPairManager(Context context, String algorithm, String alias, String password) throws IllegalArgumentException {
        this.context = context;
        this.algorithm = algorithm;
        this.alias = alias;
        this.password = password;
    }

    /**
     * Generates inside AndroidKeyStore under the given alias and writes no files. The key may sign
     * and decrypt, with SHA-256 and PKCS#1 paddings. userAuth makes use of the private key require
     * user authentication, and when bioKeyValidity is true, enrolling a new biometric invalidates
     * the key.
     */
    public void generateKeyPair(String alias, boolean userAuth, boolean checkBioChange, boolean bioKeyValidity) throws Exception {
        DeviceInfo.log("Key pair: " + alias + ": " + algorithm);
        DeviceInfo.log("Key pair: " + alias + ": Size: " + getKeySize());
        DeviceInfo.log("Key pair: " + alias + ": Authentication required: " + userAuth);

        DeviceInfo.log("Key pair: " + alias + ": AndroidKeyStore");

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore");

        KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_DECRYPT);
        specBuilder.setDigests(KeyProperties.DIGEST_SHA256);
        specBuilder.setKeySize(getKeySize());
        specBuilder.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1);
        specBuilder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
        specBuilder.setUserAuthenticationRequired(userAuth);
        specBuilder.setInvalidatedByBiometricEnrollment(bioKeyValidity);

        keyPairGenerator.initialize(specBuilder.build());

        KeyPair kp = keyPairGenerator.generateKeyPair();
        // The results are only logged, and only in debug mode; the pair is not returned or cached,
        // so later lookups read it back from the keystore.
        if (DeviceInfo.debug) {
            if (kp == null) {
                DeviceInfo.log("Key pair: " + alias + ": Failed to create key pair");
            } else {
                if (kp.getPublic() != null) {
                    DeviceInfo.log("Key pair: " + alias + ": Public key created successfully");
                } else {
                    DeviceInfo.log("Key pair: " + alias + ": Public key NOT created");
                }
                if (kp.getPrivate() != null) {
                    DeviceInfo.log("Key pair: " + alias + ": Private key created successfully");
                } else {
                    DeviceInfo.log("Key pair: " + alias + ": Private key NOT created");
                }
            }
        }
    }

    /**
     * A decryptable private key file wins over the keystore entry. load(null) opens
     * AndroidKeyStore, and getKey returns null for an unknown alias; an entry that is not a
     * private key throws ClassCastException, which is caught and gives null.
     */
    public PrivateKey getPrivateKey() {
        PrivateKey privateKey = loadPrivateKey(alias);
        if (privateKey != null) {
            DeviceInfo.log("Private key " + alias + " found in local key store");
            return privateKey;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return (PrivateKey)keyStore.getKey(alias, null);
        } catch (Exception e) {
            DeviceInfo.log(e.getMessage());
        }
        return null;
    }

    /**
     * AndroidKeyStore exposes the public half through the entry's certificate; null when neither
     * the file nor the certificate is found.
     */
    public PublicKey getPublicKey() {
        PublicKey publicKey = loadPublicKey(alias);
        if (publicKey != null) {
            DeviceInfo.log("Public key " + alias + " found in local key store");
            return publicKey;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Certificate cert = keyStore.getCertificate(alias);
            if (cert != null) {
                return cert.getPublicKey();
            }
        } catch (Exception e) {
            DeviceInfo.log(e.getMessage());
        }
        return null;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Uses the public key file's last-modified time when that file exists, otherwise the keystore
     * entry's creation date; null if both are missing or the keystore fails.
     */
    public Date getCreationDate() {
        Date date = null;
        try {
            date = getFileDate(alias, "public");
            if (date == null) {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                date = keyStore.getCreationDate(alias);
            }
        } catch (Exception e) {
            DeviceInfo.log(e.getMessage());
        }
        return date;
    }

    /**
     * Null when neither source has a public key.
     */
    public byte[] getPublicKeyBytes() {
        PublicKey publicKey = getPublicKey();

        return publicKey == null ? null : publicKey.getEncoded();
    }

    /**
     * Checks only the private half, under the given alias but with this manager's password.
     * Walking the aliases means an alias that is absent returns false without getKey being called.
     */
    public boolean hasKeyPair(String alias) {
        if (loadPrivateKey(alias) != null) {
            return true;
        } else {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String keyAlias = aliases.nextElement();
                    if (alias.equals(keyAlias)) {
                        PrivateKey privateKey = (PrivateKey)keyStore.getKey(keyAlias, null);
                        return privateKey != null;
                    }
                }
            } catch (Exception e) {
                DeviceInfo.log(e.getMessage());
            }
        }

        return false;
    }

    /**
     * If the private key file decrypts, both files are removed and any keystore entry is left
     * alone; otherwise only the keystore entry is deleted. The file branch returns true without
     * checking deleteFile's result.
     */
    public boolean deleteKeyPair(String alias) {
        if (loadPrivateKey(alias) != null) {
            context.deleteFile(alias + ".private");
            context.deleteFile(alias + ".public");
            return true;
        } else {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                keyStore.deleteEntry(alias);
                return true;
            } catch (Exception e) {
                DeviceInfo.log(e.getMessage());
            }
        }
        return false;
    }

    public boolean deleteKeys() {
        return deleteKeyPair(this.alias);
    }

    /**
     * Writes the public key as X.509 bytes and the private key as PKCS#8 bytes, each file
     * encrypted with its own salt and IV, which is the format the load methods read. Does nothing
     * when the pair or the password is null.
     */
    private void storeKeyPair(KeyPair keyPair, String alias, String password) throws Exception {
        if (keyPair != null && password != null) {
            Key privateKey = keyPair.getPrivate();
            Key publicKey = keyPair.getPublic();

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
            FileOutputStream publicKeyOut = KeyPairManager.openOutputFile(this.context, alias, "public");
            CryptoHelper.encryptStream(x509EncodedKeySpec.getEncoded(), password, publicKeyOut);

            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
            FileOutputStream privateKeyOut = KeyPairManager.openOutputFile(this.context, alias, "private");
            CryptoHelper.encryptStream(pkcs8EncodedKeySpec.getEncoded(), password, privateKeyOut);
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file with that name and keeps it private to the app.
     */
    private static FileOutputStream openOutputFile(Context context, String alias, String type) throws Exception {
        return context.openFileOutput(alias + "." + type, Context.MODE_PRIVATE);
    }

    /**
     * A missing file yields null instead of an exception, which the loaders treat as having no
     * stored key.
     */
    private static FileInputStream openInputFile(Context context, String alias, String type) {
        try {
            return context.openFileInput(alias + "." + type);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Uses the same file name that openInputFile opens, resolved under getFilesDir.
     */
    private Date getFileDate(String alias, String type) {
        File file = new File(context.getFilesDir(), alias + "." + type);
        return file.exists() ? new Date(file.lastModified()) : null;
    }

    /**
     * Returns a Signature already initialised with the private key, so the caller can feed data
     * later, or null when no private key is found.
     */
    public Signature initSignature() throws InvalidKeyException, NoSuchAlgorithmException {
        PrivateKey privateKey = getPrivateKey();
        if (privateKey == null) {
            return null;
        }
        Signature sig = Signature.getInstance(getSignatureAlgorithm());
        sig.initSign(privateKey, new SecureRandom());

        return sig;
    }

    /**
     * A null sig falls back to sign, which looks the key up again. Otherwise sign() resets the
     * object to its initialised state, so the next signature needs new update calls.
     */
    public byte[] signWith(Signature sig, byte[] data) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        if (sig == null) {
            return sign(data);
        }

        sig.update(data);

        return sig.sign();
    }

    /**
     * Returns null rather than throwing when no private key is found in the files or the keystore.
     */
    public byte[] sign(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        PrivateKey privateKey = getPrivateKey();
        if (privateKey == null) {
            return null;
        }
        Signature s = Signature.getInstance(getSignatureAlgorithm());
        s.initSign(privateKey, new SecureRandom());
        s.update(data);
        return s.sign();
    }

    /**
     * PKCS#1 v1.5 padding matches the encryption padding set at key generation; any algorithm
     * other than RSA throws NoSuchAlgorithmException.
     */
    public byte[] encrypt(byte[] data) throws Exception {
        if ("RSA".equals(algorithm)) {
            return CryptoHelper.encryptWithPublicKey(data, getPublicKey(), "RSA/ECB/PKCS1Padding");
        } else {
            throw new NoSuchAlgorithmException();
        }
    }

    public byte[] decrypt(byte[] data) throws Exception {
        if ("RSA".equals(algorithm)) {
            return CryptoHelper.decryptWithPrivateKey(data, getPrivateKey(), "RSA/ECB/PKCS1Padding");
        } else {
            throw new NoSuchAlgorithmException();
        }
    }

    public boolean isGenerated() {
        return generated;
    }

    /**
     * Diagnostics only. For every alias in AndroidKeyStore, not just this manager's, it logs
     * whether a public key exists and makes a trial signature over "TEST". A failure on one alias
     * is logged and the loop moves on; a failure opening the store logs a single line.
     */
    public void validateKeys() {
        DeviceInfo.logDeviceInfo();
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Enumeration<String> aliases = keyStore.aliases();
            int count = 0;

            while (aliases.hasMoreElements()) {
                ++count;
                String keyAlias = aliases.nextElement();
                try {
                    Certificate cert = keyStore.getCertificate(keyAlias);
                    if (cert != null) {
                        Key publicKey = cert.getPublicKey();
                        if (publicKey != null) {
                            DeviceInfo.log("Key pair: " + keyAlias + ": Has public key (" + publicKey.getAlgorithm() + ")");
                        }
                    } else {
                        DeviceInfo.log("Key pair: " + keyAlias + ": No public key certificate");
                    }

                    PrivateKey privateKey = (PrivateKey)keyStore.getKey(keyAlias, null);
                    if (privateKey != null) {
                        DeviceInfo.log("Key pair: " + keyAlias + ": Has private key (" + privateKey.getAlgorithm() + ")");

                        // Chooses the signature algorithm from each key's own algorithm, because
                        // other aliases may hold keys of a type this manager is not configured
                        // for.
                        Signature s = Signature.getInstance(privateKey.getAlgorithm().equals("EC") ? "SHA256withECDSA" : "SHA256withRSA");
                        s.initSign(privateKey, new SecureRandom());
                        s.update("TEST".getBytes());
                        if (s.sign() != null) {
                            DeviceInfo.log("Key pair: " + keyAlias + ": Sign OK");
                        } else {
                            DeviceInfo.log("Key pair: " + keyAlias + ": Sign failed");
                        }
                    }
                } catch (Exception ex2) {
                    // A key that needs user authentication fails the trial signature; this is
                    // detected only by matching text in the exception message.
                    if (ex2.getMessage() != null && ex2.getMessage().contains("Key user not authenticated")) {
                        DeviceInfo.log("Key pair: " + keyAlias + ": Sign: This key requires authentication.");
                    } else {
                        DeviceInfo.log("Key pair: " + keyAlias + ": Exception: " + ex2.getMessage());
                    }
                }
            }
            DeviceInfo.log("Key pair count: " + count);

        } catch (Exception e) {
            DeviceInfo.log("Key pair validation failed: " + e.getMessage());
        }

    }
}
