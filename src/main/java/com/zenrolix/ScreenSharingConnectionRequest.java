/*
 * Answers an incoming screen-sharing upgrade request once, either declining it or accepting it for
 * an Activity, a framework Fragment or a support Fragment. Each accept variant builds a screen
 * factory holding a permission request code, the host and a service type named after the chosen
 * mode, and hands it to the resolver's accept. On success the upgrade listener receives the mode
 * and the resulting VideoStreams and the callback gets null; on failure the callback gets an
 * exception whose cause separates denied permissions from internal errors. The accepted flag, set
 * once a decline or a valid accept has gone through, turns later calls into no-ops, and the accept
 * subscription is kept in the shared CompositeDisposable.
 */
package com.zenrolix;

import android.app.Activity;
import android.app.Fragment;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.screensharing.ScreenSharing;
import com.zenrolix.androidsdk.screensharing.ScreenSharingRequest;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class ScreenSharingConnectionRequest implements ScreenSharingRequest {
    private static final String TAG = "N2";
    private final RequestResolver session;
    private final BiConsumer<ScreenSharing.Mode, VideoStreams> upgradeListener;
    private final CompositeDisposable callbackFactory;
    /**
     * True once the request has been declined or an accept has subscribed; later decline and
     * accept calls then return early.
     */
    private boolean accepted;

    ScreenSharingConnectionRequest(RequestResolver request,
                                   BiConsumer<ScreenSharing.Mode, VideoStreams> upgradeListener,
                                   CompositeDisposable callbackFactory) {
        this.session = request;
        this.upgradeListener = upgradeListener;
        this.callbackFactory = callbackFactory;
        accepted = false;
    }

    @Override
    public void decline() {
        Logger2.log(TAG, "Screen-sharing upgrade request declined:" + getSessionId());
        // Declining goes through startSession, which declines the resolver only if the request has
        // not been answered yet.
        CallGuard.runSafely(this::startSession);
    }

    /**
     * Building the screen factory is deferred to performAccept, which supplies the service type,
     * so all three host kinds share one accept path.
     */
    @Override
    public void accept(ScreenSharing.Mode mode, androidx.fragment.app.Fragment fragment, int requestCode, Consumer<GliaException> callback) {
        requestAccept(
                mode,
                fragment,
                serviceBound -> createSupportFragmentRequest(requestCode, fragment, serviceBound),
                callback
        );
    }

    @Override
    public void accept(ScreenSharing.Mode mode, Fragment fragment, int requestCode, Consumer<GliaException> callback) {
        requestAccept(
                mode,
                fragment,
                serviceBound -> createFragmentRequest(requestCode, fragment, serviceBound),
                callback
        );
    }

    private void requestAccept(ScreenSharing.Mode mode, Object activityOrFragment, Function<ServiceBoundType, ProviderFactory.ScreenFactory> factory, Consumer<GliaException> callback) {
        Logger2.log(TAG, "Screen-sharing upgrade request accepted:" + getSessionId());
        CallGuard.runSafely(() -> performAccept(mode, activityOrFragment, callback, factory));
    }

    private void performAccept(ScreenSharing.Mode mode, Object activityOrFragment, Consumer<GliaException> callback, Function<ServiceBoundType, ProviderFactory.ScreenFactory> factory) {
        if (accepted) {
            return;
        }
        // Invalid input is reported through the callback rather than thrown, and accepted stays
        // false, so a later call with valid arguments can still proceed.
        if (mode == null || activityOrFragment == null) {
            callback.accept(new GliaException("Accept params must not be null", GliaException.Cause.INVALID_INPUT));
            return;
        }
        // The mode maps to the service type by enum constant name, so each ScreenSharing.Mode
        // constant needs a ServiceBoundType of the same name or valueOf throws
        // IllegalArgumentException.
        final ServiceBoundType serviceType = ServiceBoundType.valueOf(mode.name());
        final ProviderFactory.ScreenFactory screenFactory = factory.apply(serviceType);
        final RequestResolver.AcceptOptions.VideoAcceptOptions options = new RequestResolver.AcceptOptions.VideoAcceptOptions(screenFactory);
        // The result is cast to VideoStreams for these video accept options; adding the
        // subscription to the shared CompositeDisposable lets its owner cancel a pending accept.
        callbackFactory.add(session.accept(options).subscribe(connectionRequestResult -> {
            onAccepted(mode, callback, (VideoStreams) connectionRequestResult);
        }, throwable -> {
            onAcceptError(callback, throwable);
        }));
        // Set right after subscribing, before any result arrives, so a second accept while the
        // first is pending returns early; it stays true whatever the outcome.
        accepted = true;
    }

    private void startSession() {
        if (accepted) {
            return;
        }
        session.decline();
        accepted = true;
    }

    private void onAccepted(ScreenSharing.Mode mode, Consumer<GliaException> callback, VideoStreams connectionRequestResult) {
        upgradeListener.accept(mode, connectionRequestResult);
        // A null exception tells the caller that the accept succeeded.
        callback.accept(null);
    }

    private void onAcceptError(Consumer<GliaException> callback, Throwable throwable) {
        handleAcceptError(throwable, callback);
    }

    /**
     * Only an SdkRuntimeException whose cause is PERMISSIONS_DENIED maps to the PERMISSIONS_DENIED
     * cause; every other throwable, including other SDK causes, becomes INTERNAL_ERROR with the
     * original message appended.
     */
    private void handleAcceptError(Throwable throwable, Consumer<GliaException> callback) {
        if (!(throwable instanceof SdkRuntimeException)) {
            callback.accept(new GliaException("Failed to accept screen sharing request, reason: " + throwable.getMessage(), GliaException.Cause.INTERNAL_ERROR));
            return;
        }
        final SdkRuntimeException.ErrorCause cause = ((SdkRuntimeException) throwable).cause;
        if (!cause.equals(SdkRuntimeException.ErrorCause.PERMISSIONS_DENIED)) {
            callback.accept(new GliaException("Failed to accept screen sharing request, reason: " + throwable.getMessage(), GliaException.Cause.INTERNAL_ERROR));
            return;
        }
        final GliaException error = new GliaException("Visitor denied screen sharing permissions after request was accepted",
                GliaException.Cause.PERMISSIONS_DENIED);
        callback.accept(error);
    }

    private static ProviderFactory.ScreenFactory createFragmentRequest(int requestCode, Fragment fragment, ServiceBoundType serviceType) {
        return new ProviderFactory.ScreenFactory(new PermissionPayload(requestCode, new ActivityOrFragment(fragment)), serviceType);
    }

    private static ProviderFactory.ScreenFactory createSupportFragmentRequest(int requestCode, androidx.fragment.app.Fragment fragment, ServiceBoundType serviceType) {
        return new ProviderFactory.ScreenFactory(new PermissionPayload(requestCode, new ActivityOrFragment(fragment)), serviceType);
    }

    /**
     * Used only by the Activity accept variant.
     */
    private static ProviderFactory.ScreenFactory createActivityRequest(int requestCode, Activity activity, ServiceBoundType serviceType) {
        return new ProviderFactory.ScreenFactory(new PermissionPayload(requestCode, new ActivityOrFragment(activity)), serviceType);
    }

    /**
     * Serves as the identifier in the accept and decline log lines.
     */
    public String getSessionId() {
        return this.session.describe();
    }

    @Override
    public void accept(ScreenSharing.Mode mode, Activity activity, int requestCode, Consumer<GliaException> callback) {
        requestAccept(mode, activity, serviceType -> createActivityRequest(requestCode, activity, serviceType), callback);
    }
}
