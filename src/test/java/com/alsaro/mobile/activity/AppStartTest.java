package com.alsaro.mobile.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaro.mobile.start.HostApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: App.onCreate, the launcher activity, its start destination, then Home with the server's menus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AppStartTest {

    @BeforeClass
    public static void bank() {
        standin.bank.BankServer.start();
    }

    @Test
    public void startsOnHomeWithTheServedMenu() throws Exception {
        try (ActivityController<ActivityNavigation> controller = Robolectric.buildActivity(ActivityNavigation.class).setup()) {
            View root = controller.get().getWindow().getDecorView();
            for (int i = 0; i < 200 && !shows(root, "Message Center"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue(shows(root, "Message Center"));
            assertTrue(shows(root, "Helpful links"));
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
