/*
 * Adapts two callbacks to AnnotationsRequest: accept forwards the activity and screen id to the
 * given consumer, and decline runs the given action, both through CallGuard.runSafely.
 */
package com.zenrolix;

import android.app.Activity;

import com.zenrolix.androidsdk.screensharing.AnnotationsRequest;

import java.util.function.BiConsumer;
import io.reactivex.rxjava3.functions.Action;

public class AnnotationsRequestHandler implements AnnotationsRequest {

    private final BiConsumer action;
    private final Action onDecline;

    private void runAccept(Activity activity, int screenId) {
        action.accept(activity, screenId);
    }

    AnnotationsRequestHandler(BiConsumer<Activity, Integer> action, Action onDecline) {
        this.action = action;
        this.onDecline = onDecline;
    }
    @Override
    public void accept(Activity activity, int screenId) {
        // The call is wrapped in a lambda so it goes through the same guard as decline.
        CallGuard.runSafely(() -> runAccept(activity, screenId));
    }

    @Override
    public void decline() {
        CallGuard.runSafely(onDecline);
    }
}
