package com.qualevik.sdk.crypto;

/**
 * Named files whose contents are kept encrypted, plus the raw encrypt and decrypt used for them.
 */
public interface SecureStorage {

    byte[] decrypt(byte[] data) throws Exception;

    byte[] encrypt(byte[] data) throws Exception;

    boolean exists(String fileName);

    /**
     * Returns the decrypted contents of the file.
     */
    byte[] read(String fileName) throws Exception;

    boolean remove(String fileName);

    /**
     * Encrypts toWrite and replaces the file with it.
     */
    void write(String fileName, byte[] toWrite) throws Exception;

}
