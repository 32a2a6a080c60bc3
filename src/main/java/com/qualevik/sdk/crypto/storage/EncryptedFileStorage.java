/*
 * Implements SecureStorage by passing byte arrays and app-private files through one Cryptography
 * instance with a SecretKey fixed at construction. The byte-array methods delegate directly. read
 * and write stream file content through the streaming encrypt and decrypt overloads, so only
 * ciphertext is stored on disk. exists, remove, read and write all resolve names in the app's
 * internal files directory, so a name written here is found again by the other three.
 */
package com.qualevik.sdk.crypto.storage;

import android.content.Context;

import com.qualevik.sdk.crypto.Cryptography;
import com.qualevik.sdk.crypto.SecureStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.SecretKey;

public class EncryptedFileStorage implements SecureStorage {

    private Context context;
    private Cryptography cryptography;
    private SecretKey secretKey;

    public EncryptedFileStorage(Context context, Cryptography cryptography, SecretKey secretKey) {
        this.context = context;
        this.cryptography = cryptography;
        this.secretKey = secretKey;
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        return cryptography.decrypt(data, secretKey);
    }

    @Override
    public byte[] encrypt(byte[] data) throws Exception {
        return cryptography.encrypt(data, secretKey);
    }

    @Override
    public boolean exists(String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    @Override
    public byte[] read(String fileName) throws Exception {
        FileInputStream in = context.openFileInput(fileName);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        cryptography.decrypt(in, bos, secretKey);
        return bos.toByteArray();
    }

    @Override
    public boolean remove(String fileName) {
        return context.deleteFile(fileName);
    }

    @Override
    public void write(String fileName, byte[] toWrite) throws Exception {
        // MODE_PRIVATE replaces any existing file of that name, so each write overwrites rather
        // than appends.
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        cryptography.encrypt(new ByteArrayInputStream(toWrite), fos, secretKey);
    }

}
