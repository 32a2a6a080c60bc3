package com.qualevik.sdk.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Log;

import com.qualevik.sdk.device.biometric.FingerprintProvider;
import com.qualevik.sdk.device.security.KeyPairManager;
import com.qualevik.sdk.device.security.TamperChecks;
import com.qualevik.sdk.device.util.DeviceInfo;

import java.security.Signature;
import java.util.Date;
import java.util.UUID;

/**
 * The Identity Factor base class. Used with keystore based authentication factors, such as Biometric (Fingerprint).
 * <P>This class is used to:
 * <ul>
 * <li>Create a key pair.</li>
 * <li>Provide access to a key pair and its meta-data.</li>
 * <li>Digitally sign a challenge (using black box signing).</li>
 * <li>Delete keys.</li>
 * <li>Determine the capabilities of the device. For more
 * information, see {@link IXAFactor#isSupported}.</li>
 * </ul>
 */
public class IXAFactor implements IXAErrorCodes {

    /**
     * Options are bit flags combined with |. For example, ECDSA with user authentication is 0x10 |
     * 0x04 = 0x14.
     */
    public static final int OPTION_DEFAULT = 0;
    public static final int OPTION_ONLY_USE_EXISTING_KEYS = 0x00000002;
    public static final int OPTION_USER_AUTHENTICATION_REQUIRED = 0x00000004;
    public static final int OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE = 0x00000008;
    public static final int OPTION_ALGORITHM_ECDSA = 0x00000010;
    public static final int OPTION_INVALIDATE_BY_ENROLLMENT = 0x00000040;

    protected KeyPairManager sk;
    protected Context context;

    private byte[] challenge;
    private int options;

    /**
     * Passes 2, which is OPTION_ONLY_USE_EXISTING_KEYS, with a null alias, so no key pair is
     * generated. The static hasKey uses it only to look up existing keys.
     */
    IXAFactor(Context context, String registryFilePath) throws Exception {
        this(context, null, registryFilePath, 2);
    }

    /**
     * Runs on Huawei devices other than API 28 when both user authentication and
     * invalidate-by-enrollment are requested. A throw-away key is generated and a short
     * fingerprint authentication is started before the real key pair is ensured.
     */
    private void applyHuaweiPatch() throws Exception {

        Log.i("DeviceSdk", "HUAWEI Patch.");

        // Prime a throw-away key pair with a fingerprint prompt, then delete it.
        String alias = UUID.randomUUID().toString();
        sk.generateKeyPair(alias, true, false, true);
        try {
            FingerprintProvider.primeKeyForSigning(context, sk.initSignature());
        } catch (Exception e) {
            // Ignored: priming may fail without consequence.
        }
        // Deleted whether or not priming succeeded. The real key pair is then ensured with
        // authentication required and invalidation by enrollment, matching the branch condition,
        // and with the legacy flag false.
        sk.deleteKeyPair(alias);

        // Ensure real key pair
        sk.ensureKeyPair(true, false, true);

    }

    public boolean hasKey(String alias) throws Exception {
        return sk.hasKeyPair(alias);
    }

    /**
     * Identity factor.
     * @param context The android context.
     * @param alias A name that can be used to distinguish between different key pairs.
     * @param options Bitfield (0 = OPTION_DEFAULT, 2 = ONLY_USE_EXISTING_KEYS, 4 = OPTION_USER_AUTHENTICATION_REQUIRED, 8 =
     * OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE, 16 = OPTION_ALGORITHM_ECDSA, 64 = OPTION_INVALIDATE_BY_ENROLLMENT)
     * @throws Exception If initialization fails.
     */
    public IXAFactor(Context context, String alias, int options) throws Exception {
        this(context, alias, null, options);
    }

    /**
     * Looks up an alias without creating keys, since the two-argument constructor sets
     * OPTION_ONLY_USE_EXISTING_KEYS.
     */
    public static boolean hasKey(Context context, String alias, String registryPath) throws Exception {
        IXAFactor factor = new IXAFactor(context, registryPath);
        return factor.hasKey(alias);
    }

    /**
     * Identity factor.
     * @param context The android context.
     * @param alias A name that can be used to distinguish between different key pairs.
     * @param registryPath A path to the registry file, or null.
     * @param options Bitfield (0 = OPTION_DEFAULT, 2 = ONLY_USE_EXISTING_KEYS, 4 = OPTION_USER_AUTHENTICATION_REQUIRED, 8 =
     * OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE, 16 = OPTION_ALGORITHM_ECDSA, 64 = OPTION_INVALIDATE_BY_ENROLLMENT)
     * @throws Exception If initialization fails.
     */
    public IXAFactor(Context context, String alias, String registryPath, int options) throws Exception {
        this.context = context;
        this.options = options;

        // A null alias only skips this log line.
        if(alias!=null) {
            DeviceInfo.log("Key pair: " + alias + ": Options: 0x" + Integer.toHexString(options));
        }

        // ECDSA support.
        String algorithm = "RSA";
        // Only the ECDSA bit selects EC. For example, 0x04 gives RSA and 0x14 gives EC.
        if ((options & IXAFactor.OPTION_ALGORITHM_ECDSA) != 0) {
            algorithm = "EC";
        }

        sk = new KeyPairManager(context, algorithm, alias, registryPath);

        // With OPTION_ONLY_USE_EXISTING_KEYS nothing is created, so hasKeys can be false after
        // construction.
        if ((options & OPTION_ONLY_USE_EXISTING_KEYS) == 0) {
            boolean userAuthenticationRequired = (options & OPTION_USER_AUTHENTICATION_REQUIRED) != 0;
            boolean allowLegacy = (options & OPTION_ALLOW_LEGACY_ANDROID_KEYSTORE) != 0;
            boolean invalidateByEnrollment = (options & OPTION_INVALIDATE_BY_ENROLLMENT) != 0;
            // Lower-casing matches the manufacturer name in any casing. API 28 is excluded from
            // the patch.
            if (Build.MANUFACTURER.toLowerCase().contains("huawei")
                    && Build.VERSION.SDK_INT != 28
                    && userAuthenticationRequired
                    && invalidateByEnrollment) {
                applyHuaweiPatch();
            }
            else {
                sk.ensureKeyPair(userAuthenticationRequired, allowLegacy, invalidateByEnrollment);
            }
        }
    }

    /**
     * Receives null from the base authenticate, or the prompt's signature from the biometric
     * subclass. The checks run in order: challenge, then public key, then private key, so the
     * first missing item decides the error code.
     */
    void performAuthentication(final Signature signature, IXAAuthenticationHandler handler) {
        if (DeviceInfo.debug) {
            // Validate the key pair when debug logging is enabled.
            sk.validateKeys();
        }
        // An empty challenge is treated the same as a missing one.
        if (challenge == null || challenge.length == 0) {
            handler.onAuthenticationFailed(ERROR_NO_CHALLENGE, getString(R.string.error_no_challenge));
        } else {
            if (sk.getPublicKey() == null) {
                handler.onAuthenticationFailed(ERROR_NO_KEYS, getString(R.string.error_no_keys));
            } else if (sk.getPrivateKey() == null) {
                handler.onAuthenticationFailed(ERROR_NO_PRIVATE_KEY, getString(R.string.error_no_private_key));
            } else {
                byte[] signedChallenge = null;
                try {
                    signedChallenge = sk.signWith(signature, challenge);
                } catch (Exception e) {

                    DeviceInfo.log("Sign: " + e.getMessage());

                    // The exception types are tested before the message text, so a
                    // UserNotAuthenticatedException keeps its own code even when its message
                    // matches.
                    if (e instanceof KeyPermanentlyInvalidatedException) {
                        handler.onAuthenticationFailed(ERROR_KEYS_INVALIDATED, getString(R.string.error_keys_invalidated));
                    }
                    else if (e instanceof UserNotAuthenticatedException) {
                        handler.onAuthenticationFailed(ERROR_USER_NOT_AUTHENTICATED, getString(R.string.error_user_not_authenticated));
                    }
                    // A missing user authentication reported only in the exception message is treated as invalidated keys.
                    else if (e.getMessage() != null && e.getMessage().contains("user not authenticated")) {
                        handler.onAuthenticationFailed(ERROR_KEYS_INVALIDATED, getString(R.string.error_keys_invalidated));
                    }
                    else {
                        handler.onAuthenticationFailed(ERROR_SIGN, getString(R.string.error_sign));
                    }

                }
                // A null result from signWith without an exception leads to no handler callback.
                if (signedChallenge != null) {
                    handler.onAuthenticationComplete(signedChallenge);
                }
            }
        }
    }

    /**
     * Sets a static flag, so it affects every factor in the process, and makes
     * performAuthentication validate the keys.
     */
    public static void enableDebugLogging() {
        DeviceInfo.log("DEBUG");
        DeviceInfo.debug = true;
    }

    /**
     * Checks to see if a lock screen (passcode) is enabled.
     */
    public static boolean isLockScreenEnabled(Context context) {
        // A missing keyguard service is reported as no lock screen.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isEnabled = false;
        if (keyguardManager != null) {
            isEnabled = keyguardManager.isKeyguardSecure();
        }
        return isEnabled;
    }

    /**
     * Authenticates using black box signing (performs signature on behalf of the app). Once signed, passes the signed output to the
     * handler.
     * <P>On failure, returns an ERROR_CODE such as ERROR_NO_CHALLENGE or ERROR_NO_KEYS.
     * @param handler The handler for callbacks from the device API.
     */
    public void authenticate(IXAAuthenticationHandler handler) throws Exception {
        // Passes no signature and shows no prompt. The biometric subclass overrides this to prompt
        // first.
        performAuthentication(null, handler);
    }

    /**
     * Decrypts data.
     * @param data The data to decrypt.
     * @return The decrypted data as byte array.
     * @throws Exception If decryption fails.
     */
    public byte[] decrypt(byte[] data) throws Exception {
        return sk.decrypt(data);
    }

    /**
     * Encrypts data.
     * @param data The data to encrypt.
     * @return The encrypted data as byte array.
     * @throws Exception If encryption fails.
     */
    public byte[] encrypt(byte[] data) throws Exception {
        return sk.encrypt(data);
    }

    public byte[] getChallenge() {
        return this.challenge;
    }

    /**
     * Returns the encoded public key.
     */
    public byte[] getEncodedPublicKey() {
        return sk.getPublicKeyBytes();
    }

    /**
     * Returns the date of the key pair creation.
     */
    public Date getKeyDate() {
        return sk.getCreationDate();
    }

    /**
     * Returns the alias for this factor.
     */
    public String getKeyName() {
        return sk.getAlias();
    }

    /**
     * Returns the options for this factor.
     */
    public int getOptions() {
        return options;
    }

    protected String getString(int resourceId) {
        return context.getResources().getString(resourceId);
    }

    /**
     * A key pair with only one half present reports false.
     */
    public boolean hasKeys() {
        return (sk.getPrivateKey() != null && sk.getPublicKey() != null);
    }

    /**
     * A debug signature returns true before adb and the debugger are checked, so the two log lines
     * appear only when that check is false.
     */
    public boolean isDebugging() {

        if (TamperChecks.hasDebugSignature(context)) {
            return true;
        }
        else if (TamperChecks.isAdbEnabled(context) || Debug.isDebuggerConnected()) {
            DeviceInfo.log("Debugging: " + TamperChecks.isAdbEnabled(context));
            DeviceInfo.log("Debugger connected: " + Debug.isDebuggerConnected());
            return true;
        }
        else {
            return false;
        }

    }

    /**
     * Indicates whether the key pair has been newly generated.
     */
    public boolean isNewKeys() {
        return sk.isGenerated();
    }

    public boolean isRooted() {
        return TamperChecks.isRooted();
    }

    /**
     * Indicates whether the factor is supported on this device.
     * @return True if supported, false if not supported.
     */
    public boolean isSupported() {
        // The base factor is always supported.
        return true;
    }

    /**
     * Removes a user's keys.
     * <p>This method removes the keys on the device.
     * @return true if successful, false otherwise.
     */
    public boolean removeKeys() {
        return sk.deleteKeys();
    }

    /**
     * The array is stored by reference, so later changes by the caller alter the bytes that get
     * signed.
     */
    public void setChallenge(byte[] challenge) {
        this.challenge = challenge;
    }

}
