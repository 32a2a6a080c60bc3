/*
 * Runs the app's one-time startup in onCreate: it sets up the Volley and API guard singletons,
 * notifications and two helper libraries, then registers the native action book with the
 * navigation librarian. All of it happens before any component of the process starts.
 */
package com.alsaro.mobile.appinit;

import android.app.Application;

import com.alsaro.mobile.cardhub.CardhubHelper;
import com.alsaro.mobile.glia.GliaHelper;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.alsaro.mobile.masternavaction.NativeActionBookMain;
import com.alsaro.mobile.notifications.Notifications;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        VolleySingleton.initInstance(this);

        ApiGuardSingleton.Companion.initInstance(this);

        Notifications.init();

        CardhubHelper.init(this);

        GliaHelper.init(this);

        // Librarians
        MasterNavLibrarian mnl = MasterNavLibrarian.getInstance();
        // Application.onCreate runs once per process, so this registration happens once per
        // process start.
        mnl.addActionLibrary(new NativeActionBookMain());
    }

}
