/*
 * Gates on-screen annotation drawing behind the overlay permission and keeps the overlay in step
 * with screen sharing and the app lifecycle. The first annotation item either finds the permission
 * already granted or emits an AnnotationsRequestHandler, which is given one callback that opens
 * the overlay settings screen and another that logs a decline. When stateSubject completes, either
 * at that point or from onActivityResult, the overlay window is added and annotation strings start
 * flowing to the view. A separate combineLatest of lifecycle and sharing state pauses or resumes
 * drawing on the main thread, and release tears all of it down.
 */
package com.zenrolix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.zenrolix.androidsdk.screensharing.ScreenSharing;
import com.zenrolix.androidsdk.screensharing.VisitorScreenSharingState;

import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import androidx.core.util.Pair;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.observables.ConnectableObservable;

class AnnotationsPermissionController {
    /**
     * Owns every subscription the constructor makes; release clears it and disposes it.
     */
    private final CompositeDisposable compositeDisposable;
    /**
     * Replays the latest item of annotationsRequestsFlow, so both the permission flow and the
     * later view binding get the newest annotation data.
     */
    private final ConnectableObservable replayedState;
    private final AnnotationOverlayView overlayView;
    private final Observable annotationsFlow;
    /**
     * Completes once the overlay permission is confirmed, and that completion both adds the
     * overlay and starts the data binding; the subject ignores any second onComplete.
     */
    private final CompletableSubject stateSubject = CompletableSubject.create();
    private final Supplier permissionChecker;
    private final Consumer overlayAdder;
    private final Consumer overlayRemover;
    private final BiConsumer permissionRequester;
    /**
     * Set by showOverlay, so release only tries to remove the window after showOverlay has run.
     */
    private boolean overlayShown = false;
    /**
     * Read by isPaused on each lifecycle or state emission; the constructor starts it at
     * APP_BOUNDED.
     */
    private ScreenSharing.Mode mode;
    /**
     * Stays null until a permission request is launched, and until then onActivityResult ignores
     * every result.
     */
    private Integer requestCode;

    AnnotationsPermissionController(Context context,
                                    Observable sharingStatus,
                                    Observable appWithDecision,
                                    Observable state) {
        // Production wiring: Settings.canDrawOverlays answers the permission check, the view is
        // added to and removed from the WindowManager, and the request opens the system
        // overlay-permission screen.
        this(sharingStatus,
                new AnnotationOverlayView(context),
                appWithDecision,
                state,
                () -> Settings.canDrawOverlays(context),
                (overlayView) -> addOverlay(context, overlayView),
                (overlayView) -> removeOverlay(context, overlayView),
                (activity, requestCode) -> {
                    // Scoping the intent to this package opens the overlay permission page for
                    // this app itself rather than the general list.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri), requestCode);
                }

        );
    }

    AnnotationsPermissionController(Observable annotationsRequestsFlow,
                                    AnnotationOverlayView overlayView,
                                    Observable foreground,
                                    Observable state,
                                    Supplier<Boolean> permissionChecker,
                                    Consumer<AnnotationOverlayView> overlayAdder,
                                    Consumer<AnnotationOverlayView> overlayRemover,
                                    BiConsumer<Activity, Integer> permissionRequester) {
        this.permissionChecker = permissionChecker;
        this.overlayAdder = overlayAdder;
        this.overlayRemover = overlayRemover;
        this.permissionRequester = permissionRequester;
        compositeDisposable = new CompositeDisposable();
        replayedState = annotationsRequestsFlow.replay(1);
        this.overlayView = overlayView;
        // Built before replayedState connects, so the take(1) subscriber is already attached when
        // the first item arrives.
        annotationsFlow = createModeFlow(stateSubject);
        mode = ScreenSharing.Mode.APP_BOUNDED;
        // If the permission already exists and the upstream emits synchronously, this connect
        // completes stateSubject at once; CompletableSubject still passes that completion to the
        // subscribers added on the next two lines.
        compositeDisposable.add(replayedState.connect());
        scheduleShowOverlay(stateSubject);
        bindViewUpdates(stateSubject);
        subscribeToStateChanges(foreground, state);
    }

    private static void removeOverlay(Context context, AnnotationOverlayView overlayView) {
        ((WindowManager) context.getSystemService("window")).removeView(overlayView);
    }

    /**
     * Runs on the main thread, through scheduleShowOverlay.
     */
    private void showOverlay() {
        overlayAdder.accept(overlayView);
        overlayShown = true;
    }

    private void bindViewUpdates(CompletableSubject stateSubject) {
        // Subscribes to replayedState only after stateSubject completes, so the view first
        // receives the latest stored annotation and then each new one; every item is cast to
        // String and applied on the main thread.
        compositeDisposable.add(
                stateSubject
                        .andThen(replayedState)
                        .observeOn(AndroidSchedulers.mainThread())
                        .toFlowable(BackpressureStrategy.LATEST)
                        .subscribe(annotationData -> overlayView.setAnnotationData((String) annotationData),
                                error -> logError((Throwable) error))
        );
    }

    /**
     * Removes the window only if showOverlay has run, then clears and disposes every subscription.
     */
    void release() {
        if (overlayShown) {
            overlayRemover.accept(overlayView);
        }
        compositeDisposable.clear();
        compositeDisposable.dispose();
    }

    /**
     * Checks the permission again here; without it this method only logs and adds no window.
     */
    private static void addOverlay(Context context, AnnotationOverlayView overlayView) {
        if (!Settings.canDrawOverlays(context)) {
            Logger2.error("Glia:Annotations", "Tried to add overlay, but no permissions given");
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Point point = new Point();
            // The window matches the default display size in pixels, so a 1080x2400 display gives
            // a 1080x2400 overlay.
            windowManager.getDefaultDisplay().getSize(point);
            int androidVersion = Build.VERSION.SDK_INT;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    point.x, point.y, 2038, 24, -3);
            // From API 31 on, the window alpha is set to the highest opacity the system allows for
            // an overlay that touches pass through.
            if (androidVersion >= 31) {
                InputManager inputManager = (InputManager) context.getSystemService("input");
                params.alpha = inputManager.getMaximumObscuringOpacityForTouch();
            }

            windowManager.addView(overlayView, params);
        }
    }

    /**
     * Only the first annotation item starts a permission check. switchMap turns it into an empty
     * stream when the permission exists, with stateSubject completed, or otherwise into one
     * AnnotationsRequestHandler. The result is published and connected here, so subscribers to
     * getAnnotationsFlow receive only the items emitted after they subscribe.
     */
    private Observable createModeFlow(CompletableSubject stateSubject) {
        Action onAnnotationsDeclined = () -> logDeclinedRequest();
        // Routes through launchPermissionRequest so the request code is recorded before the
        // settings screen opens.
        BiConsumer launchPermissionRequest = (BiConsumer<Activity, Integer>) (activity, code) -> this.launchPermissionRequest(activity, code);
        ConnectableObservable launchPermissionFlow = replayedState
                .take(1L)
                .switchMap((annotationId) -> createPermissionRequest(stateSubject, launchPermissionRequest, onAnnotationsDeclined, (String) annotationId))
                .share()
                .publish();
        compositeDisposable.add(launchPermissionFlow.connect());
        return launchPermissionFlow;
    }

    private static void logDeclinedRequest() {
        Logger2.info("Glia:Annotations", "Visitor declined annotations request");
    }

    Observable getAnnotationsFlow() {
        return annotationsFlow;
    }

    /**
     * The new mode takes effect at the next combined emission, because handleState reads it only
     * then.
     */
    void setMode(ScreenSharing.Mode mode) {
        this.mode = mode;
    }

    private void scheduleShowOverlay(CompletableSubject stateSubject) {
        compositeDisposable.add(stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showOverlay, this::logError));
    }

    /**
     * combineLatest emits only after both streams have produced an item, then again on each later
     * item from either stream, pairing the newest value of each.
     */
    private void subscribeToStateChanges(Observable backgroundTransitions, Observable state) {
        Disposable eventSubscription = Observable.combineLatest(
                        backgroundTransitions,
                        state,
                        (transition, sharingState) -> Pair.create(transition, sharingState)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> handleState((Pair) entry), error -> logError((Throwable) error));
        compositeDisposable.add(eventSubscription);
    }

    private void handleState(Pair listenerEntry) {
        ActivityTracker.LifecycleEvent transition = (ActivityTracker.LifecycleEvent) listenerEntry.first;
        ScreenSharing.Status status = ((VisitorScreenSharingState) listenerEntry.second).getStatus();
        // For example, IS_PAUSED in APP_BOUNDED mode pauses drawing whatever the status is, and
        // NOT_SHARING pauses drawing whatever the transition is; every other combination resumes
        // drawing.
        if (!isPaused(transition) && !status.equals(ScreenSharing.Status.NOT_SHARING)) {
            overlayView.resumeDrawing();
        } else {
            overlayView.pauseDrawing();
        }
    }

    private boolean isPaused(ActivityTracker.LifecycleEvent transition) {
        // A paused app stops the drawing only in APP_BOUNDED mode; in any other mode drawing goes
        // on while the app is paused.
        return transition.equals(ActivityTracker.LifecycleEvent.IS_PAUSED) && mode.equals(ScreenSharing.Mode.APP_BOUNDED);
    }

    private void launchPermissionRequest(Activity activity, Integer requestCode) {
        Logger2.info("Glia:Annotations", "Visitor accepted annotations request, requesting overlay permissions");
        // Stored so that onActivityResult can match the result of this particular request.
        this.requestCode = requestCode;
        permissionRequester.accept(activity, this.requestCode);
    }

    private ObservableSource createPermissionRequest(CompletableSubject stateSubject,
                                           BiConsumer launchPermissionRequest,
                                           Action onDeclined,
                                           String requestId) {
        ObservableSource emitter;
        if ((Boolean) permissionChecker.get()) {
            Logger2.info("Glia:Annotations", "Permission to draw annotations already exists");
            // Completing here opens the gate at once, with no request shown to the visitor.
            stateSubject.onComplete();
            emitter = Observable.empty();
        } else {
            Logger2.info("Glia:Annotations", "No permission to draw annotations, requesting");
            emitter = Observable.just(new AnnotationsRequestHandler(launchPermissionRequest, onDeclined));
        }

        return emitter;
    }

    private void logError(Throwable e) {
        Logger2.error("Glia:Annotations", e.getMessage(), e);
    }

    void onActivityResult(int API_request, int API_response, Intent data) {
        // For example, once code 42 is stored, a result with code 42 re-checks the permission,
        // while any other code or a result arriving before a launch is ignored.
        if (requestCode != null && API_request == requestCode) {
            if ((Boolean) permissionChecker.get()) {
                // The permission is read again rather than taken from the result, and completion
                // happens only if it is now granted.
                stateSubject.onComplete();
            } else {
                Logger2.warning("Glia:Annotations", "Visitor accepted the annotations request, but has not given overlay permissions");
            }
        }
    }
}
