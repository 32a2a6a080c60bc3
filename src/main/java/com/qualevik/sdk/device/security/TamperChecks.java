/*
 * Runs heuristic checks on the device and on the app's own signing certificates. isRooted returns
 * true as soon as one of three probes matches: a Superuser APK file, test-keys in the build tags,
 * or being able to start su. isAdbEnabled reads a global setting. hasDebugSignature compares each
 * signing certificate's subject with the subject of the Android debug certificate.
 */
package com.qualevik.sdk.device.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class TamperChecks {

    /**
     * The probes run in order and stop at the first match; false only means that none of the three
     * matched.
     */
    public static boolean isRooted() {
        boolean isRooted = new File("/system/app/Superuser.apk").exists();
        if (isRooted) {
            return true;
        }

        // Build.TAGS contains test-keys on builds signed with public test keys instead of release
        // keys.
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        if (canExecuteSu()) {
            return true;
        }

        return false;
    }

    /**
     * True whenever an "su" process can be started. The process is not waited for; it is
     * destroyed straight away.
     */
    private static boolean canExecuteSu() {
        try {
            Process process = Runtime.getRuntime().exec("su");
            process.destroy();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAdbEnabled(Context context) {
        // The default of 0 means a missing setting counts as disabled; only the exact value 1
        // counts as enabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * Subject name that the Android SDK tools give the debug signing certificate they create.
     */
    private static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * GET_SIGNATURES returns the app's signer certificates; one matching certificate is enough,
     * and a failed lookup or certificate parse gives false.
     */
    public static boolean hasDebugSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

            boolean isDebug = false;

            for(Signature signature : signatures) {
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                // The flag is overwritten for each certificate, so the break is needed to keep a
                // match once found.
                isDebug = cert.getSubjectX500Principal().equals(debugPrincipal);
                if (isDebug) {
                    break;
                }
            }
            return isDebug;

        } catch (PackageManager.NameNotFoundException | CertificateException e) {
            // treated as not debug-signed
        }
        return false;
    }
}
