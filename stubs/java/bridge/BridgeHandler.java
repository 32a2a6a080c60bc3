/*
 * Stand-in for the payments web SDK's bridge.BridgeHandler (no registry serves that SDK): the base
 * of a native bridge that the web page reaches by name through SdkManager, with the SDK's
 * permission step.
 */
package bridge;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BridgeHandler {
    private static final AtomicInteger nextRequestKey = new AtomicInteger();

    /**
     * The name the page uses in the "bridge" field of its requests.
     */
    public abstract String getBridgeName();

    /**
     * Runs one request; called on the main thread.
     */
    public abstract void handle(BridgeRequest request, BridgeCallback callback, Context context);

    /**
     * Runs action at once when permission is already granted. Otherwise, when the bridge is
     * enabled and context is an activity, asks the user and runs the action or denies it with the
     * answer; a disabled bridge, or a context that cannot ask, is denied without asking. Must be
     * called on the main thread.
     */
    protected void requestPermission(String permission, PermissionAction action, Context context, boolean enabled) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            action.onPermissionGranted();
            return;
        }
        if (!enabled || !(context instanceof ComponentActivity)) {
            action.onPermissionDenied();
            return;
        }
        // Registered without a lifecycle owner, so it may be done after the activity started; it
        // is unregistered as soon as the answer comes.
        final ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "bridge.permission." + nextRequestKey.incrementAndGet(),
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    launcher[0].unregister();
                    if (Boolean.TRUE.equals(granted)) {
                        action.onPermissionGranted();
                    } else {
                        action.onPermissionDenied();
                    }
                });
        launcher[0].launch(permission);
    }
}
