/*
 * Handles the visitor's answer to one media upgrade offer. accept waits up to 2 seconds for the
 * current Activity, requests the Android permissions that the offer's two-way media needs, and
 * then either calls EngagementInvitationHandler.accept with the visitor auth or, if permissions
 * are refused, declines and reports PERMISSIONS_DENIED. decline fetches the visitor auth and
 * declines directly. Results reach the caller's Consumer as null on success or as a GliaException
 * on failure; a null Consumer only skips the callback, and failures are still logged.
 */
package com.zenrolix;

import android.app.Activity;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.comms.MediaDirection;
import com.zenrolix.androidsdk.comms.MediaUpgradeOffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class MediaUpgradeRequest extends MediaUpgradeOffer {
    private static final String TAG = "Glia:" + MediaUpgradeRequest.class.getSimpleName();

    private final int requestCode;
    private final MediaUpgradeOfferPayload offer;
    private final EngagementInvitationHandler mediaUpgradeService;
    private final VisitorManager2 upgradeStore;
    private final PermissionRequester permissionRequester;
    /**
     * Untyped stream of the current Activity; only its first item is used, cast to Activity.
     */
    private final Observable activityStream;
    /**
     * Holds only the activity-and-permission subscription started by accept, so disposing it
     * cancels a pending wait or permission request; the server calls in onPermissionsGranted and
     * decline are not added to it.
     */
    private final CompositeDisposable scheduler;

    MediaUpgradeRequest(MediaUpgradeOfferPayload offer,
                        EngagementInvitationHandler mediaUpgradeService,
                        CoreComponents components,
                        CompositeDisposable scheduler,
                        int requestCode) {
        // Takes the visitor manager, current Activity stream and permission requester from
        // CoreComponents, then delegates to the full constructor.
        this(offer,
                mediaUpgradeService,
                components.getVisitorManager(),
                scheduler,
                components.getCurrentActivityStream(),
                components.getPermissionRequester(),
                requestCode
        );
    }

    MediaUpgradeRequest(MediaUpgradeOfferPayload offer,
                        EngagementInvitationHandler mediaUpgradeService,
                        VisitorManager2 upgradeStore,
                        CompositeDisposable scheduler,
                        Observable activityStream,
                        PermissionRequester permissionRequester,
                        int requestCode) {
        // The superclass receives NONE rather than null for a missing direction; describe reads
        // these inherited audio and video fields.
        super(offer.audioDirection(), offer.videoDirection());
        this.mediaUpgradeService = mediaUpgradeService;
        this.upgradeStore = upgradeStore;
        this.offer = offer;
        this.scheduler = scheduler;
        this.activityStream = activityStream;
        this.requestCode = requestCode;
        this.permissionRequester = permissionRequester;
    }

    /**
     * Bridges the Boolean from the raw-typed permission stream to the primitive parameter of
     * onPermissionResult.
     */
    private void onPermissionResultBoxed(Consumer func, Boolean shouldUpgrade) {
        onPermissionResult(func, shouldUpgrade);
    }

    private void awaitActivity(Consumer callback) {
        // An Activity must arrive within 2000 ms, or timeout raises a TimeoutException, which
        // reportFailure wraps as INTERNAL_ERROR. An empty completion gives a
        // NoSuchElementException, which is wrapped the same way. Each value that the permission
        // Observable emits is handled as a separate grant or deny.
        scheduler.add(activityStream
                .timeout(2000, TimeUnit.MILLISECONDS)
                .firstOrError()
                .flatMapObservable(activity -> requestPermissions((Activity) activity))
                .subscribe(
                        shouldUpgrade -> onPermissionResultBoxed(callback, (Boolean) shouldUpgrade),
                        err -> reportError(callback, (Throwable) err)
                ));
    }

    private CompletableSource upgradeWithAuth(VisitorAuth auth) {
        return mediaUpgradeService.accept(auth, offer);
    }

    private void completeAccepted(Consumer onResult) {
        completeWithNull(onResult);
    }

    private void reportError(Consumer onResult, Throwable err) {
        reportFailure(onResult, err);
    }

    private void onPermissionResult(Consumer onResult, boolean shouldUpgrade) {
        if (shouldUpgrade) {
            onPermissionsGranted(onResult);
        } else {
            onPermissionsDenied(onResult);
        }
    }

    /**
     * Success is signalled as accept(null) for both accept and decline, while failures pass a
     * GliaException.
     */
    private void completeWithNull(Consumer onResult) {
        if (onResult == null) {
            return;
        }
        onResult.accept(null);
    }

    private Observable requestPermissions(Activity activity) {
        // An offer with no two-way media produces an empty array, which is still passed to the
        // requester.
        String[] permissions = requiredPermissions(offer);
        return permissionRequester.requestPermissions(activity, requestCode, permissions);
    }

    private CompletableSource declineWithAuth(VisitorAuth auth) {
        return mediaUpgradeService.decline(auth, offer);
    }

    private void completeDeclined(Consumer onResult) {
        completeWithNull(onResult);
    }

    /**
     * Builds a log string such as {id=..., audio=..., video=...} from the offer id and the
     * lower-cased toString of each inherited direction; a null direction prints as empty.
     */
    public String describe() {
        return new StringBuilder()
                .append("{id=").append(offer.id())
                .append(", audio=").append(audio == null ? "" : audio.toString().toLowerCase())
                .append(", video=").append(video == null ? "" : video.toString().toLowerCase())
                .append('}')
                .toString();
    }

    /**
     * Maps each TWO_WAY direction to a runtime permission: audio adds RECORD_AUDIO and video adds
     * CAMERA, so an offer with both gives both, in that order. Other directions add nothing. The
     * method returns null only for a null offer.
     */
    private String[] requiredPermissions(MediaUpgradeOfferPayload offer) {
        if (offer == null) {
            return null;
        }
        List<String> list = new ArrayList<>();

        if (offer.audioDirection() == MediaDirection.TWO_WAY) {
            list.add("android.permission.RECORD_AUDIO");
        }

        if (offer.videoDirection() == MediaDirection.TWO_WAY) {
            list.add("android.permission.CAMERA");
        }

        return list.toArray(new String[0]);
    }

    /**
     * Fires decline with no Consumer, so a decline failure is only logged. It then reports
     * PERMISSIONS_DENIED to the accept caller without waiting for the decline to finish.
     */
    private void onPermissionsDenied(Consumer onResult) {
        Logger2.info(TAG, "Media upgrade required permissions denied:" + describe());
        decline(null);
        reportFailure(onResult, new GliaException("Visitor denied required permissions after request was accepted", GliaException.Cause.PERMISSIONS_DENIED));
    }

    private void onDeclineError(Consumer onResult, Throwable err) {
        reportFailure(onResult, err);
    }

    private void onUpgradeError(Consumer onResult, Throwable err) {
        reportFailure(onResult, err);
    }

    /**
     * Logs every failure, even when there is no Consumer. A GliaException passes through, and an
     * SdkRuntimeException with PERMISSIONS_DENIED gets the same message as onPermissionsDenied.
     * Anything else, for example a TimeoutException from awaitActivity, becomes INTERNAL_ERROR
     * with the original message appended.
     */
    private void reportFailure(Consumer onResult, Throwable err) {
        Logger2.error(TAG, "Media upgrade request failed: " + err);
        if (onResult == null) {
            return;
        }
        // Pass a GliaException on unchanged
        if (err instanceof GliaException) {
            onResult.accept((GliaException) err);
            return;
        }
        // Permissions were denied by the visitor
        if (err instanceof SdkRuntimeException && ((SdkRuntimeException) err).cause.equals(SdkRuntimeException.ErrorCause.PERMISSIONS_DENIED)) {
            onResult.accept(new GliaException("Visitor denied required permissions after request was accepted"
                    , GliaException.Cause.PERMISSIONS_DENIED));
            return;
        }
        // Any other error is wrapped in a GliaException
        GliaException wrapper = new GliaException("Failed to accept request, reason: " + err.getMessage()
                , GliaException.Cause.INTERNAL_ERROR);
        onResult.accept(wrapper);
    }

    private void onPermissionsGranted(Consumer onResult) {
        Logger2.info(TAG, "Media upgrade required permissions granted:upgrade_request_id=" + describe());
        // The visitor auth is fetched first and then used for the accept call; the Consumer runs
        // only after that Completable ends. This subscription is not kept, so it cannot be
        // cancelled.
        upgradeStore.visitorSingle()
                .flatMapCompletable(auth -> upgradeWithAuth(auth))
                .subscribe(
                        () -> completeAccepted(onResult),
                        err -> onUpgradeError(onResult, err)
                );
    }

    @Override
    public void accept(Consumer onResult) {
        Logger2.info(TAG, "Media upgrade request accepted:" + describe());
        // awaitActivity only sets up a subscription, so the outcome reaches onResult from that
        // subscription, not from this method returning.
        CallGuard.runSafely(() -> awaitActivity(onResult), onResult);
    }

    @Override
    public void decline(Consumer onResult) {
        Logger2.info(TAG, "Media upgrade request declined:" + describe());
        // Needs no Activity or permissions: it fetches the visitor auth and declines with it, and
        // any error goes through reportFailure.
        upgradeStore.visitorSingle()
                .flatMapCompletable(auth -> declineWithAuth(auth))
                .subscribe(
                        () -> completeDeclined(onResult),
                        err -> onDeclineError(onResult, err)
                );
    }
}
