// Stand-in for the bot-defence SDK's APIGuard (a vendor service that no registry serves): it reads the
// config it is given, reports itself initialised and adds no headers of its own.
package com.apiguard3;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIGuard {

    public interface InitializationCallback {
        void checkCertificates(List<Certificate> certificates, String host) throws IOException;

        void log(String message);

        void onInitializationFailure(String reason);

        void onInitializationSuccess();
    }

    private static final APIGuard INSTANCE = new APIGuard();
    private boolean initialized;

    public static APIGuard getSharedInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, InitializationCallback callback, int configResource, String environment) {
        try (InputStream config = context.getResources().openRawResource(configResource)) {
            config.readAllBytes();
            initialized = true;
            callback.log("APIGuard stand-in initialised for " + environment);
            callback.onInitializationSuccess();
        } catch (IOException | RuntimeException e) {
            callback.onInitializationFailure(String.valueOf(e));
        }
    }

    public Map<String, String> getRequestHeaders(String url, byte[] body) {
        if (!initialized) {
            throw new IllegalStateException("APIGuard is not initialised");
        }
        return new HashMap<>();
    }
}
