package com.alsaro.mobile.start;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.alsaro.mobile.appinit.App;

import org.robolectric.Robolectric;

/**
 * The app as the phone starts it: Robolectric creates the Application but, unlike the platform,
 * not the content providers of the manifest (Firebase's initialiser, the FileProvider) before
 * Application.onCreate, and it has no AndroidKeyStore. This does both, then runs App.onCreate.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        standin.keystore.AndroidKeyStoreProvider.install();
        try {
            for (ProviderInfo provider : getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
