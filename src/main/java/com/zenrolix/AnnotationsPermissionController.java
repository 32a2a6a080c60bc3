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

/**
 * Adds the annotation overlay once overlay permission exists, asks the visitor for it when
 * missing, and pauses drawing as lifecycle and sharing state change.
 */
class AnnotationsPermissionController {
    private final V3.a_2 compositeDisposable;
    private final d4.a_2 replayedState;
    private final AnnotationOverlayView overlayView;
    private final U3.s_2 annotationsFlow;
    private final CompletableSubject stateSubject = CompletableSubject.create();
    private final Supplier permissionChecker;
    private final Consumer overlayAdder;
    private final Consumer overlayRemover;
    private final BiConsumer permissionRequester;
    private boolean overlayShown = false;
    private ScreenSharing.Mode mode;
    private Integer requestCode;

    AnnotationsPermissionController(Context context,
                                    U3.s_2 sharingStatus,
                                    U3.s_2 appWithDecision,
                                    U3.s_2 state) {
        this(sharingStatus,
                new AnnotationOverlayView(context),
                appWithDecision,
                state,
                () -> Settings.canDrawOverlays(context),
                (overlayView) -> addOverlay(context, overlayView),
                (overlayView) -> removeOverlay(context, overlayView),
                (activity, requestCode) -> {
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri), requestCode);
                }

        );
    }

    /**
     * Platform calls arrive as functions; the Context constructor supplies the real ones.
     */
    AnnotationsPermissionController(U3.s_2 annotationsRequestsFlow,
                                    AnnotationOverlayView overlayView,
                                    U3.s_2 foreground,
                                    U3.s_2 state,
                                    Supplier<Boolean> permissionChecker,
                                    Consumer<AnnotationOverlayView> overlayAdder,
                                    Consumer<AnnotationOverlayView> overlayRemover,
                                    BiConsumer<Activity, Integer> permissionRequester) {
        this.permissionChecker = permissionChecker;
        this.overlayAdder = overlayAdder;
        this.overlayRemover = overlayRemover;
        this.permissionRequester = permissionRequester;
        compositeDisposable = new V3.a_2();
        // Must come before createModeFlow, which reads replayedState; a later assignment would
        // make that call throw NullPointerException.
        replayedState = annotationsRequestsFlow.replay(1);
        this.overlayView = overlayView;
        annotationsFlow = createModeFlow(stateSubject);
        // Set before subscribeToStateChanges because handleState calls mode.equals, and a null
        // mode would throw.
        mode = ScreenSharing.Mode.APP_BOUNDED;
        compositeDisposable.b(replayedState.f());
        scheduleShowOverlay(stateSubject);
        bindViewUpdates(stateSubject);
        subscribeToStateChanges(foreground, state);
    }

    private static void removeOverlay(Context context, AnnotationOverlayView overlayView) {
        ((WindowManager) context.getSystemService("window")).removeView(overlayView);
    }

    private void showOverlay() {
        overlayAdder.accept(overlayView);
        overlayShown = true;
    }

    private void bindViewUpdates(CompletableSubject stateSubject) {
        compositeDisposable.b(
                stateSubject
                        .g(replayedState)
                        .observeOn(T3.b_2.c())
                        .toFlowable(U3.a_2.LATEST)
                        .Z(annotationData -> overlayView.setAnnotationData((String) annotationData),
                                error -> logError((Throwable) error))
        );
    }

    void release() {
        // WindowManager.removeView throws for a view that was never added, so removal is attempted
        // only after showOverlay ran.
        if (overlayShown) {
            overlayRemover.accept(overlayView);
        }
        compositeDisposable.e();
        compositeDisposable.dispose();
    }

    private static void addOverlay(Context context, AnnotationOverlayView overlayView) {
        // Without the permission nothing is added and only an error is logged.
        if (!Settings.canDrawOverlays(context)) {
            Logger2.error("Glia:Annotations", "Tried to add overlay, but no permissions given");
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            int androidVersion = Build.VERSION.SDK_INT;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    point.x, point.y, 2038, 24, -3);
            // getMaximumObscuringOpacityForTouch exists only from API 31. Capping alpha at it lets
            // touches pass through the overlay on those versions.
            if (androidVersion >= 31) {
                InputManager inputManager = (InputManager) context.getSystemService("input");
                params.alpha = inputManager.getMaximumObscuringOpacityForTouch();
            }

            windowManager.addView(overlayView, params);
        }
    }

    private U3.s_2 createModeFlow(CompletableSubject stateSubject) {
        Y3.a_2 onAnnotationsDeclined = () -> logDeclinedRequest();
        BiConsumer launchPermissionRequest = (BiConsumer<Activity, Integer>) (activity, code) -> this.launchPermissionRequest(activity, code);
        d4.a_2 launchPermissionFlow = replayedState
                .take(1L)
                .switchMap((annotationId) -> createPermissionRequest(stateSubject, launchPermissionRequest, onAnnotationsDeclined, (String) annotationId))
                .share()
                .publish();
        compositeDisposable.b(launchPermissionFlow.f());
        return launchPermissionFlow;
    }

    private static void logDeclinedRequest() {
        Logger2.info("Glia:Annotations", "Visitor declined annotations request");
    }

    U3.s_2 getAnnotationsFlow() {
        return annotationsFlow;
    }

    /**
     * Only stored; it takes effect at the next combined lifecycle and sharing emission.
     */
    void setMode(ScreenSharing.Mode mode) {
        this.mode = mode;
    }

    private void scheduleShowOverlay(CompletableSubject stateSubject) {
        compositeDisposable.b(stateSubject
                .u(T3.b_2.c())
                .x(this::showOverlay, this::logError));
    }

    private void subscribeToStateChanges(U3.s_2 backgroundTransitions, U3.s_2 state) {
        V3.b_2 eventSubscription = U3.s_2.combineLatest(
                        backgroundTransitions,
                        state,
                        (transition, sharingState) -> B.d_2.a(transition, sharingState)
                )
                .observeOn(T3.b_2.c())
                .subscribe(entry -> handleState((B.d_2) entry), error -> logError((Throwable) error));
        compositeDisposable.b(eventSubscription);
    }

    private void handleState(B.d_2 listenerEntry) {
        ActivityTracker.LifecycleEvent transition = (ActivityTracker.LifecycleEvent) listenerEntry.a;
        ScreenSharing.Status status = ((VisitorScreenSharingState) listenerEntry.b).getStatus();
        // Drawing resumes only when not paused and the status is anything but NOT_SHARING.
        if (!isPaused(transition) && !status.equals(ScreenSharing.Status.NOT_SHARING)) {
            overlayView.resumeDrawing();
        } else {
            overlayView.pauseDrawing();
        }
    }

    /**
     * IS_PAUSED counts only in APP_BOUNDED mode. In other modes a paused app keeps drawing while
     * sharing.
     */
    private boolean isPaused(ActivityTracker.LifecycleEvent transition) {
        return transition.equals(ActivityTracker.LifecycleEvent.IS_PAUSED) && mode.equals(ScreenSharing.Mode.APP_BOUNDED);
    }

    private void launchPermissionRequest(Activity activity, Integer requestCode) {
        Logger2.info("Glia:Annotations", "Visitor accepted annotations request, requesting overlay permissions");
        // Stored before launching so onActivityResult can match the returned code.
        this.requestCode = requestCode;
        permissionRequester.accept(activity, this.requestCode);
    }

    private U3.x_2 createPermissionRequest(CompletableSubject stateSubject,
                                           BiConsumer launchPermissionRequest,
                                           Y3.a_2 onDeclined,
                                           String requestId) {
        U3.x_2 emitter;
        // With permission already granted, the subject completes at once and no request handler is
        // emitted.
        if ((Boolean) permissionChecker.get()) {
            Logger2.info("Glia:Annotations", "Permission to draw annotations already exists");
            // A CompletableSubject completes once; any later onComplete, such as one from
            // onActivityResult, is ignored.
            stateSubject.onComplete();
            emitter = U3.s_2.empty();
        } else {
            Logger2.info("Glia:Annotations", "No permission to draw annotations, requesting");
            // Emits a single handler holding the accept and decline callbacks.
            emitter = U3.s_2.just(new AnnotationsRequestHandler(launchPermissionRequest, onDeclined));
        }

        return emitter;
    }

    private void logError(Throwable e) {
        Logger2.error("Glia:Annotations", e.getMessage(), e);
    }

    void onActivityResult(int API_request, int API_response, Intent data) {
        // requestCode is null until a request has launched. The null check also keeps the
        // comparison from unboxing null. Results for other codes are ignored.
        if (requestCode != null && API_request == requestCode) {
            if ((Boolean) permissionChecker.get()) {
                stateSubject.onComplete();
            } else {
                // The subject stays incomplete until a later matching result finds the permission
                // granted.
                Logger2.warning("Glia:Annotations", "Visitor accepted the annotations request, but has not given overlay permissions");
            }
        }
    }
}
