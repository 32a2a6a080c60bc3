package com.qualevik.sdk.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM with the caller's secret key. Output layout: a random 12-byte IV, then the ciphertext
 * with its 16-byte authentication tag, so altered or truncated data fails to decrypt.
 */
public class Cryptography {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecureRandom random = new SecureRandom();

    public byte[] encrypt(byte[] data, SecretKey secretKey) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        encrypt(new ByteArrayInputStream(data), output, secretKey);
        return output.toByteArray();
    }

    public byte[] decrypt(byte[] data, SecretKey secretKey) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        decrypt(new ByteArrayInputStream(data), output, secretKey);
        return output.toByteArray();
    }

    /**
     * Writes the IV and the encrypted input to output. Both streams are closed on return or
     * failure.
     */
    public void encrypt(InputStream input, OutputStream output, SecretKey secretKey) throws Exception {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, iv));
            output.write(iv);
            // Closing the cipher stream writes the final block and the tag.
            OutputStream cipherOutput = new CipherOutputStream(output, cipher);
            copy(input, cipherOutput);
            cipherOutput.close();
        } finally {
            input.close();
            output.close();
        }
    }

    /**
     * Reads the IV and ciphertext written by encrypt and writes the plain data to output. The tag
     * is checked before anything is written. Both streams are closed on return or failure.
     */
    public void decrypt(InputStream input, OutputStream output, SecretKey secretKey) throws Exception {
        try {
            byte[] iv = new byte[IV_LENGTH];
            int read = 0;
            while (read < IV_LENGTH) {
                int n = input.read(iv, read, IV_LENGTH - read);
                if (n == -1) {
                    throw new IOException("Encrypted data is too short");
                }
                read += n;
            }
            ByteArrayOutputStream cipherText = new ByteArrayOutputStream();
            copy(input, cipherText);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, iv));
            output.write(cipher.doFinal(cipherText.toByteArray()));
            output.flush();
        } finally {
            input.close();
            output.close();
        }
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }

}
