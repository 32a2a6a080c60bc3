/*
 * Encrypts a byte array with a password into a stream and decrypts such a stream back, and also
 * does one-shot public/private key encryption with a transform the caller chooses. encryptStream
 * draws a random salt and IV, derives an AES key from the password with PBKDF2, and writes the IV,
 * the salt and then the CBC ciphertext. decryptStream reads the IV and salt back in that same
 * order, derives the same key from them, and streams the rest through the cipher. Both pass data
 * through copyStream, and both close the stream the caller handed in.
 */
package com.qualevik.sdk.device.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    /**
     * Runs PBKDF2 with HMAC-SHA1 over the password characters and the salt; keySize is in bits, so
     * 256 gives a 32-byte key from getEncoded.
     */
    public static SecretKey deriveKey(String key, byte[] salt, int iterations, int keySize) throws Exception {
        final PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, iterations, keySize);
        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return keyFactory.generateSecret(keySpec);
    }

    /**
     * Encryption and decryption share these fixed parameters; if 1000 or 256 changed, data written
     * earlier would derive a different key and could no longer be decrypted.
     */
    private static byte[] deriveKeyBytes(String key, byte[] salt) throws Exception {
        return deriveKey(key, salt, 1000, 256).getEncoded();
    }

    public static byte[] encryptStream(byte[] plainText, String key, OutputStream output) throws Exception {
        try {

            SecureRandom rand = new SecureRandom();

            // A fresh salt on each call gives a different key even for the same password, so the
            // salt must be written out for decryption to derive that key again.
            byte[] salt = new byte[32];
            rand.nextBytes(salt);

            byte[] keyBytes = CryptoHelper.deriveKeyBytes(key, salt);
            SecretKey keySpec = new SecretKeySpec(keyBytes, "AES");

            // CBC needs an IV one AES block long, which is 16 bytes.
            byte[] iv = new byte[16];
            rand.nextBytes(iv);

            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            c.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            // Encryption happens lazily as copyStream reads, and PKCS7 padding is added at end of
            // input: 100 plaintext bytes become 112 ciphertext bytes, so the output is 16 + 32 +
            // 112 = 160 bytes.
            CipherInputStream input = new CipherInputStream(new ByteArrayInputStream(plainText), c);

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The digest sees every byte written, including the IV and salt header, so the
            // returned SHA-256 hash covers the whole output, not just the ciphertext.
            DigestOutputStream encryptionDigestOutputStream = new DigestOutputStream(output, md);
            // Output layout: IV, salt, then the ciphertext
            encryptionDigestOutputStream.write(iv, 0, iv.length);
            encryptionDigestOutputStream.write(salt, 0, salt.length);
            copyStream(input, encryptionDigestOutputStream);
            return encryptionDigestOutputStream.getMessageDigest().digest();

        } finally {
            // The output is closed even when encryption fails, so the caller cannot write to it
            // afterwards.
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * The cipher stream returns -1 only after it has emitted its final padded block; the flush
     * then pushes any buffered bytes on to dest.
     */
    private static void copyStream(CipherInputStream src, OutputStream dest) throws Exception {
        byte[] buf = new byte[1024];
        int len;
        while ((len = src.read(buf)) != -1) {
            dest.write(buf, 0, len);
        }
        dest.flush();
    }

    /**
     * Expects exactly the layout encryptStream writes: a 16-byte IV, a 32-byte salt, then
     * ciphertext; a short read of either header throws an Exception that carries no message.
     */
    public static byte[] decryptStream(String key, InputStream input) throws Exception {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            byte[] ivBytes = new byte[16];
            int len;

            len = input.read(ivBytes, 0, ivBytes.length);
            if (len != 16) {
                throw new Exception();
            }

            byte[] saltBytes = new byte[32];

            len = input.read(saltBytes, 0, saltBytes.length);
            if (len != 32) {
                throw new Exception();
            }

            // A wrong password derives a different key here, which usually shows up as a padding
            // error when the last block is read during copyStream.
            byte[] keyBytes = CryptoHelper.deriveKeyBytes(key, saltBytes);
            SecretKey keySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            c.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
            CipherInputStream encryptedInputStream = new CipherInputStream(input, c);

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            DigestOutputStream encryptionDigestOutputStream = new DigestOutputStream(output, md);
            copyStream(encryptedInputStream, encryptionDigestOutputStream);
            return output.toByteArray();

        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * The transform picks the algorithm, mode and padding, for example RSA/ECB/PKCS1Padding as
     * KeyPairManager uses; doFinal handles the whole message in one call.
     */
    public static byte[] encryptWithPublicKey(byte[] message, PublicKey publicKey, String transform) throws Exception {

        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(message);
    }

    public static byte[] decryptWithPrivateKey(byte[] cipherText, PrivateKey privateKey, String transform) throws Exception {

        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(cipherText);
    }
}
