/*
 * Wraps the queue endpoints of ApiService in RxJava types: listing the site's queues, creating a
 * queue ticket for one or more queues, and deleting a ticket. Each call sends the visitor's bearer
 * token. Each raw Retrofit Result goes through a RetrofitErrorMapper that has mapErrorResponse
 * added as a handler. Enqueueing builds an EngagementRequest2 from the site id in the shared
 * config, optional one-way media options, push notification subscriptions and browser info.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.comms.EngagementOptions;
import com.zenrolix.androidsdk.comms.MediaDirection;
import com.zenrolix.androidsdk.queuing.Queue;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public class QueueApi {
    private final BaseUrlProvider config;
    private final ApiService api;

    /**
     * Requests the queues for the configured site id and builds a fresh error mapper for this
     * call. A successful result is cast to QueueResponse so its queue array can be pulled out.
     */
    public Single<Queue[]> joinQueue(VisitorAuth visitor) {
        final var errorMapper = RetrofitErrorMapper.create().addHandler(errorMapper());
        return api.getQueues(visitor.getBearerToken(), config.getGliaConfig().getSiteId())
                .flatMap(result -> errorMapper.toSingle((Result) result))
                .map(response -> ((QueueResponse) response).getQueues());
    }

    /**
     * Maps ONE_WAY to true and any other direction to false. It is reached only after
     * hasMediaDirection, so NONE and null never get here.
     */
    private static OneWayOptions toOneWayOptions(EngagementOptions options) {
        return new OneWayOptions(options.mediaDirection == MediaDirection.ONE_WAY);
    }

    /**
     * Public entry point that supplies a new FcmRequestBuilder and BrowserInfo. Callers in the
     * package can pass their own through enqueueWith.
     */
    public Completable enqueue(
            final VisitorAuth visitor,
            final String queueId,
            final String[] queueIds,
            final Engagement.MediaType mediaType,
            final EngagementOptions options,
            final String pushRegistrationId,
            final Collection pushEvents) {

        return enqueueWith(visitor, queueId, queueIds, mediaType, options, pushRegistrationId, pushEvents, new FcmRequestBuilder(), new BrowserInfo());
    }

    Completable enqueueWith(
            final VisitorAuth visitor,
            final String queueId,
            final String[] queueIds,
            final Engagement.MediaType mediaType,
            final EngagementOptions options,
            final String pushRegistrationId,
            final Collection pushEvents,
            final FcmRequestBuilder fcmRequestBuilder,
            final BrowserInfo browserInfo) {

        // One-way options are sent only when options is non-null and its direction is set to
        // something other than NONE; otherwise the request carries null. Example: ONE_WAY gives
        // oneWay=true, any other non-NONE direction gives oneWay=false, and NONE gives null.
        OneWayOptions oneWayOptions = Optional.ofNullable(options)
                .filter(QueueApi::hasMediaDirection)
                .map(QueueApi::toOneWayOptions)
                .orElse(null);

        // Push subscriptions combine the visitor's access token, the device registration id and
        // the requested events. The built list goes into the request as is.
        List pushNotifRequests = fcmRequestBuilder.setAccessToken(visitor.getAccessToken())
                .setDeviceToken(pushRegistrationId)
                .setEvents(pushEvents)
                .build();

        // Arguments follow the EngagementRequest2 constructor order: queueIds comes before the
        // one-way options, and the single queueId is passed after the push requests.
        EngagementRequest2 request = new EngagementRequest2(
                config.getGliaConfig().getSiteId(),
                mediaType,
                queueIds,
                oneWayOptions,
                pushNotifRequests,
                queueId,
                browserInfo
        );
        // The ticket response body is not read. Only the outcome matters, and status 409 is
        // reported as ALREADY_QUEUED.
        return api.createQueueTicket(visitor.getBearerToken(), request)
                .flatMapCompletable(result -> mapQueueError((Result) result));
    }

    /**
     * Rejects a missing direction and NONE, so neither one produces a one_way field.
     */
    private static boolean hasMediaDirection(EngagementOptions options) {
        final var mediaDirection = options.mediaDirection;
        return mediaDirection != null && mediaDirection != MediaDirection.NONE;
    }

    /**
     * Deletes the ticket identified by requestId and maps errors the same way as enqueueing,
     * including 409 as ALREADY_QUEUED.
     */
    public Completable cancelRequest(
            final VisitorAuth visitor,
            final String requestId) {

        return api.deleteQueueTicket(visitor.getBearerToken(), requestId)
                .flatMapCompletable(result -> mapQueueError((Result) result));
    }

    /**
     * Shared by ticket creation and deletion. It registers a fixed cause for 409 and also adds the
     * body-based handler for other error responses.
     */
    private Completable mapQueueError(Result response) {
        return RetrofitErrorMapper.create()
                .withStatusCause(409, GliaException.Cause.ALREADY_QUEUED)
                .addHandler(errorMapper())
                .toCompletable(response);
    }

    /**
     * Package-visible so joinQueue and mapQueueError use the same handler. It returns a stateless
     * method reference.
     */
    ExceptionFactory2 errorMapper() {
        return QueueApi::mapErrorResponse;
    }

    /**
     * Only code 422 produces an exception here; any other code returns null and leaves the result
     * to the mapper. A 422 whose JSON "details" is "Queue is closed" or "Queue is full" gets the
     * matching cause. Any other details, a null body, non-JSON text or a missing "details" key
     * falls back to INVALID_INPUT. Example: {"details":"Queue is full"} gives QUEUE_FULL.
     */
    private static GliaException mapErrorResponse(String body, int code) {
        switch (code) {
            case 422:
                String details;
                try {
                    details = (body == null) ? null : new JSONObject(body).getString("details");
                    if ("Queue is closed".equals(details)) {
                        return new GliaException(body, GliaException.Cause.QUEUE_CLOSED);
                    } else if ("Queue is full".equals(details)) {
                        return new GliaException(body, GliaException.Cause.QUEUE_FULL);
                    }
                } catch (JSONException e) {
                    // The parse failure is logged but not rethrown, so the 422 still becomes
                    // INVALID_INPUT below.
                    Logger2.logException("Glia:QueueApi", "#getErrorMapper:detailMessage is missing", e);
                }
                return new GliaException(body, GliaException.Cause.INVALID_INPUT);
            default:
                return null;
        }
    }

    /**
     * Builds the main Retrofit client from the same config that later supplies the site id, then
     * creates one ApiService proxy that every call uses.
     */
    public QueueApi(BaseUrlProvider config, ApiClientFactory api) {
        this.config = config;
        this.api = api.createMainApi(config).create(ApiService.class);
    }
}
