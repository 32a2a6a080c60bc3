/*
 * Runs the app headlessly under Robolectric and lets a person operate it from a terminal. main
 * starts BankServer and EngagementServer, then runs run() as a JUnit test; run opens the launcher
 * activity and loops over lines of standard input, acting on each command and then calling settle.
 * settle is the common step after each action: it drains the main looper, opens any activity the
 * app started, pops finished ones, prints the visible view tree and writes a screenshot. The stack
 * field holds the open activities' controllers with the current one on top, and current, print,
 * find and screenshot all read from it.
 */
package com.alsaro.mobile.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import com.alsaro.mobile.glia.GliaHelper;
import com.alsaro.mobile.notifications.Notifications;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part, played by Robolectric: starts the stand-in servers, then the app from its manifest (Application.onCreate,
 * then the launcher activity), prints the texts and ids on screen, writes a PNG of the window, and
 * reads commands from standard input: tap <id or text>, type <id or text> <words>, back,
 * screenshot [file], quit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // The stand-in servers run beside the app, outside Robolectric's sandbox (and its clock).
        standin.bank.BankServer.start();
        // Both servers are started before runClasses, so they are up before the app starts inside
        // the test.
        standin.engage.EngagementServer.start();
        // JUnitCore builds the RobolectricTestRunner named by @RunWith, which sets up the app with
        // HostApp as @Config says and then calls run().
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The process exit status is 0 only when run passed; otherwise it is 1, after each
        // failure's trace has gone to standard error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Controllers of the open activities, newest first through push, peek and pop; it is never
     * empty after the first open, because settle never pops the last one.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counter for default screenshot names, so successive shots go to target/screen-0.png,
     * target/screen-1.png and so on.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token is handed over before the first activity opens, so the app holds one by the
        // time its screens start.
        handPushToken();
        // The launch intent names the manifest's launcher activity; open loads the class from the
        // intent's component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // Splits into at most three parts, so for "type name hello there" words[2] keeps
            // "hello there" with its spaces; a blank line gives words[0] as the empty string.
            String[] words = line.trim().split("\\s+", 3);
            String command = words[0];
            if (command.equals("quit")) {
                break;
            } else if (command.equals("tap") && words.length > 1) {
                // The key is everything after the command, not just words[1], so a text with
                // spaces such as "Send message" can be tapped; substring(4) skips "tap" and the
                // separator, and trim drops any extra spaces.
                View view = find(line.trim().substring(4).trim());
                if (view == null) {
                    System.out.println("no view: " + words[1]);
                    continue;
                }
                // Text often sits in a non-clickable child inside a clickable row, so the walk
                // climbs parents until one is clickable; if none is, the click goes to the topmost
                // View ancestor.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            } else if (command.equals("type") && words.length > 2) {
                // Only words[1] is the key here, so the target must be a single word such as an id
                // name; when find returns null, field returns it unchanged and the instanceof
                // check rejects it.
                View view = field(find(words[1]));
                if (!(view instanceof EditText)) {
                    System.out.println("no field: " + words[1]);
                    continue;
                }
                ((EditText) view).setText(words[2]);
            } else if (command.equals("back")) {
                // If back finishes the activity, settle's loop below pops it and resumes the one
                // beneath.
                current().onBackPressed();
            } else if (command.equals("operator") && words.length > 1) {
                // The live-help operator's side: the stand-in engagement server's console.
                System.out.print(standin.engage.EngagementServer.command(line.trim().substring(8).trim()));
            } else if (command.equals("screenshot")) {
                // A screenshot skips settle, so it captures the screen as it is without running
                // the looper; with no file argument the default numbered name is used.
                screenshot(words.length > 1 ? words[1] : null);
                continue;
            } else if (!command.isEmpty()) {
                System.out.println("commands: tap <id|text>, type <id|text> <words>, back, operator <console line>, screenshot [file], quit");
                continue;
            }
            // Tap, type, back, operator and blank lines all end here, so queued work runs and the
            // new state is printed and shot; "no view", "no field" and unknown commands continue
            // past it.
            settle();
        }
    }

    /**
     * What Google Play services does on a phone, which this host lacks: answers the push token
     * request of Notifications.init (App.onCreate) with a token it issues.
     */
    private static void handPushToken() throws Exception {
        // Loops while Notifications.getToken() returns null, for at most 400 rounds of idling the
        // main looper and sleeping 25 ms, about 10 seconds; after that it sets a fresh token
        // either way.
        for (int i = 0; i < 400 && Notifications.getToken() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The token is "fcm-" followed by a random UUID, so each run gets a different one.
        String token = "fcm-" + UUID.randomUUID();
        // Written by reflection into the private static field _token of Notifications and then
        // passed to GliaHelper, so both hold the same value.
        ReflectionHelpers.setStaticField(Notifications.class, "_token", token);
        GliaHelper.updateFcmToken(token);
    }

    private Activity current() {
        // Expects a non-empty stack; before the first open, peek returns null and this throws
        // NullPointerException.
        return stack.peek().get();
    }

    private void open(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name, so the intent must be
        // explicit; settle calls open only when getComponent() is non-null.
        ActivityController<? extends Activity> controller =
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // The previous top is paused and stopped before the new one starts, and it stays on the
        // stack until the new one finishes.
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        // setup() runs create, start, postCreate, resume and visible, so the new activity is on
        // screen before settle runs.
        stack.push(controller.setup());
        // open and settle call each other, so an activity that starts another while it is being
        // set up is followed at once.
        settle();
    }

    /** Runs the main looper until the app is idle, lets network threads answer, follows started activities. */
    private void settle() throws Exception {
        // Stops after five rounds in a row in which the looper was idle at the start, or after 400
        // rounds (about 10 seconds); the 25 ms sleep gives other threads time to post their
        // results. For example, busy, then five idle rounds, ends after six rounds.
        for (int quiet = 0, i = 0; quiet < 5 && i < 400; i++) {
            boolean busy = !ShadowLooper.shadowMainLooper().isIdle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            quiet = busy ? 0 : quiet + 1;
        }
        // An activity started from the application context is checked first, then one started from
        // the current activity; only one intent is followed here, but the open it triggers settles
        // again.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(current()).getNextStartedActivity();
        }
        // An intent with a component names an app class and is opened; an implicit one is only
        // reported.
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        if (next != null) {
            System.out.println("started outside the app: " + next);
        }
        // Finished activities are removed from the top down, each pop restarting and resuming the
        // one below, until the top is not finishing; the bottom one is never popped, so current()
        // stays valid.
        while (current().isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
            // Lets work posted by the resumed activity run before the next finishing check.
            ShadowLooper.idleMainLooper();
        }
        print();
        screenshot(null);
    }

    private View root() {
        // A showing dialog takes precedence, so find searches inside it; only the latest dialog is
        // considered, so an older dialog beneath it is not searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    private void print() {
        System.out.println("== " + current().getClass().getSimpleName());
        // The activity's tree is always printed first, and a showing dialog's tree follows it
        // under its own heading.
        print(current().getWindow().getDecorView(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), 0);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("==");
    }

    private void print(View view, int depth) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        // For a non-TextView, the content description stands in as the text, so icon buttons with
        // descriptions still show up.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // Only views with an app id or non-empty text are printed, and only they deepen the
        // indent, so unnamed wrapper layouts collapse and their children appear at the parent's
        // depth.
        if (id != null || (text != null && text.length() > 0)) {
            // A clickable view with id foo and text Send prints as #foo "Send" [tap], indented two
            // spaces per level; an EditText is marked [field] before clickability is checked.
            System.out.println("  ".repeat(depth) + (id == null ? "" : "#" + id + " ")
                + (text == null || text.length() == 0 ? "" : "\"" + text + "\"")
                + (view instanceof EditText ? " [field]" : view.isClickable() ? " [tap]" : ""));
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth);
            }
        }
    }

    /** The text field itself, or the first one inside a custom input view. */
    private static View field(View view) {
        // Depth-first over the children, returning the first EditText found; if there is none, the
        // original view comes back, and the caller rejects it unless it is itself an EditText.
        if (view instanceof ViewGroup && !(view instanceof EditText)) {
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
        // Only ids whose top byte is 0x7f, the app package's own resources, get a name; framework
        // ids and generated ids return null, so they never match a tap or type key.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, when
            // the id has no entry, and the catch below treats that as unnamed.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private View find(String key) {
        // Searches from root(), so when a dialog is showing, taps and types reach only the
        // dialog's views.
        return find(root(), key);
    }

    private static View find(View view, String key) {
        // isShown is false for a view under any hidden ancestor, so hidden parts of the tree never
        // match.
        if (!view.isShown()) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // A key matches an exact id name, or the view's trimmed text compared without regard to
        // case, so "send" finds a button labelled "Send".
        if (key.equals(idName(view)) || (text != null && key.equalsIgnoreCase(text.toString().trim()))) {
            return view;
        }
        // Parents are checked before their children, and children in index order, so the first
        // match in that order wins when several views share a key.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window as the phone shows it: the activity, and a showing dialog centred on top, dimmed behind. */
    private void screenshot(String name) throws Exception {
        // Always drawn from the activity's decor view, even when root() would pick a dialog; a
        // window not yet laid out, with zero width or height, produces no file.
        View root = current().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Black at alpha 0x99, about 60%, laid over the activity to dim it behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog: with a window 1080 pixels wide and a dialog 800 wide, the
            // horizontal shift is (1080 − 800) / 2 = 140.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // shots++ counts only default-named shots, so an explicit name leaves the numbering
        // unchanged; the target directory must already exist, or FileOutputStream throws.
        File file = new File(name != null ? name : "target/screen-" + shots++ + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
