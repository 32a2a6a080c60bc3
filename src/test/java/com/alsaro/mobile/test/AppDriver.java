package com.alsaro.mobile.test;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsaro.mobile.activity.ActivityNavigation;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app the way its screen is used, for the tests: starts it from the launcher activity
 * against the stand-in bank, taps views by id name or text, types into fields, and waits until the
 * app and the server are done. Test classes run with @Config(application = HostApp.class).
 */
public final class AppDriver implements AutoCloseable {
    private final ActivityController<ActivityNavigation> controller;

    private AppDriver() {
        standin.bank.BankServer.start();
        standin.engage.EngagementServer.start();
        controller = Robolectric.buildActivity(ActivityNavigation.class).setup();
        settle();
    }

    public static AppDriver start() {
        return new AppDriver();
    }

    public ActivityNavigation activity() {
        return controller.get();
    }

    /** Runs the main looper and lets network answers arrive, until nothing happens for a while. */
    public AppDriver settle() {
        for (int quiet = 0, i = 0; quiet < 8 && i < 600; i++) {
            boolean busy = !ShadowLooper.shadowMainLooper().isIdle();
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            quiet = busy ? 0 : quiet + 1;
        }
        return this;
    }

    /** Closes showing dialogs with their positive button (mobile alerts and the like). */
    public AppDriver dismissDialogs() {
        Dialog dialog;
        while ((dialog = ShadowDialog.getLatestDialog()) != null && dialog.isShowing()) {
            dialog.dismiss();
            settle();
        }
        return this;
    }

    public AppDriver tap(String idOrText) {
        View view = find(idOrText);
        assertNotNull("no view " + idOrText, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle();
    }

    public AppDriver type(String idOrText, String text) {
        View view = field(find(idOrText));
        assertNotNull("no field " + idOrText, view);
        ((EditText) view).setText(text);
        return settle();
    }

    public AppDriver signIn(String username, String password) {
        dismissDialogs();
        tap("Accounts");
        type("usernameCuaInput", username);
        type("passwordCuaInput", password);
        return tap("loginBtn");
    }

    public boolean shows(String idOrText) {
        return find(idOrText) != null;
    }

    /** The shown view with that id name or text, in a showing dialog first, else in the activity. */
    public View find(String idOrText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View inDialog = find(dialog.getWindow().getDecorView(), idOrText);
            if (inDialog != null) {
                return inDialog;
            }
        }
        return find(activity().getWindow().getDecorView(), idOrText);
    }

    /** The screen the navigation shows now. */
    public Fragment screen() {
        return activity().getCurrentFragment();
    }

    /** The next activity the app started, if any. */
    public Intent startedActivity() {
        return Shadows.shadowOf((Activity) activity()).getNextStartedActivity();
    }

    private static View find(View view, String key) {
        if (!view.isShown()) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (key.equals(idName(view)) || (text != null && key.equalsIgnoreCase(text.toString().trim()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View field(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = field(((ViewGroup) view).getChildAt(i));
                if (inner instanceof EditText) {
                    return inner;
                }
            }
        }
        return view;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void close() {
        if (!activity().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
