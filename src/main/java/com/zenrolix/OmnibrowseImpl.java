/*
 * Exposes two event streams, incoming omnibrowse engagement requests and the current omnibrowse
 * engagement, through an EventProxy that on and off register with, and fetches a visitor code on
 * request. The engagement stream is connected at construction, so it follows queue tickets from
 * then on even with no listener. getVisitorCode chains visitor authentication into an HTTP call
 * and reports the outcome to the callback once, as either a code or a GliaException.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.IncomingEngagementRequest;
import com.zenrolix.androidsdk.RequestCallback;
import com.zenrolix.androidsdk.omnibrowse.Omnibrowse;
import com.zenrolix.androidsdk.omnibrowse.OmnibrowseEngagement;
import com.zenrolix.androidsdk.omnibrowse.VisitorCode;

import java.util.function.Consumer;

import org.json.JSONException;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observables.ConnectableObservable;

public class OmnibrowseImpl implements Omnibrowse {

    private final CoreComponents connectionManager;

    private final EventProxy eventRegistry;

    private final BaseUrlProvider configuration;

    private final ApiClientFactory apiFactory;

    /**
     * Placeholder emitted when an engagement ends; it is compared by identity and filtered out
     * before anything reaches listeners.
     */
    private static final Object NO_VALUE = new Object();

    public OmnibrowseImpl(BaseUrlProvider configuration, ApiClientFactory apiFactory, CoreComponents connectionManager2) {
        this.configuration = configuration;
        this.connectionManager = connectionManager2;
        this.apiFactory = apiFactory;

        Observable incomingRequests = incomingRequests(connectionManager2.getEngagementRepository());

        Observable engagements = engagementStream();

        eventRegistry = new EventProxy();
        eventRegistry.addObservable(Omnibrowse.Events.ENGAGEMENT_REQUEST.getName(), incomingRequests);
        eventRegistry.addObservable(Omnibrowse.Events.ENGAGEMENT.getName(), engagements);
    }

    @Override
    public void getVisitorCode(RequestCallback callback) {

        // Failures in getting the visitor and failures in the request both reach deliverError.
        connectionManager.getVisitorManager().visitorSingle()
                .flatMap(visitorAuth -> requestVisitorCode(visitorAuth))
                .subscribe(visitorCode -> deliverVisitorCode(callback, (VisitorCode) visitorCode), throwable -> deliverError(callback, (Throwable) throwable));
    }

    @Override
    public void on(OmnibrowseEvent eventName, Consumer handler) {
        eventRegistry.addListener(eventName.getName(), eventName.getType(), handler);
    }

    @Override
    public void off(OmnibrowseEvent eventName, Consumer handler) {
        eventRegistry.removeListener(eventName.getName(),handler);
    }

    @Override
    public void off(OmnibrowseEvent eventName) {
        eventRegistry.removeAll(eventName.getName());
    }

    private Single requestVisitorCode(VisitorAuth visitorAuth) {

        // A new API client is created for each request from the current configuration.
        VisitorCodeApi visitorApi = apiFactory.createOmnibrowseApi(configuration).create(VisitorCodeApi.class);

        String siteId = configuration.getGliaConfig().getSiteId();

        // The bearer token, the configured site id and the visitor id go in, and
        // RetrofitErrorMapper turns the Retrofit Result into the code or an error.
        return visitorApi.getVisitorCode(visitorAuth.getBearerToken(), siteId, visitorAuth.getId())
                .flatMap(result -> RetrofitErrorMapper.DEFAULT.toSingle((Result) result));
    }


    private static void deliverVisitorCode(RequestCallback callback, VisitorCode visitorCode) {
        callback.onResult(visitorCode, null);
    }

    private static void deliverError(RequestCallback callback, Throwable throwable) {
        Logger2.error("Glia:OmniBrowse", throwable.getMessage(), throwable);
        // Exactly one argument is non-null, mirroring deliverVisitorCode.
        callback.onResult(null, GliaException.from(throwable));
    }

    private Observable engagementStream() {
        // Only tickets flagged as omnibrowse pass; each one first updates the visitor manager's
        // site ids and then becomes an engagement.
        Observable engagementMessages =
                connectionManager.getEngagementRepository().observeQueueTickets()
                .filter(engagement2 -> engagement2.isOmnibrowse());

        // Replayed and connected right away so later subscribers get the current engagement
        ConnectableObservable shared =
                engagementMessages.doOnNext(engagement2 -> onEngagementMessage((Engagement2) engagement2))
                .map(engagement2 -> createEngagement((Engagement2) engagement2))
                .switchMap(engagement -> engagementEvents((OmnibrowseEngagement) engagement))
                .replay(1);

        // switchMap drops the previous engagement's events, including its end marker, as soon as a
        // new ticket arrives. After an engagement ends, the replayed value is NO_VALUE, which the
        // filter below drops, so a subscriber arriving then gets nothing instead of a finished
        // engagement.
        shared.connect();

        return shared
                .filter(OmnibrowseImpl::isValue)
                .cast(OmnibrowseEngagement.class);
    }

    private static boolean isValue(Object value) {
        return value != NO_VALUE;
    }

    /**
     * A JSONException thrown here reaches the shared stream as an error and terminates it for all
     * subscribers.
     */
    private OmnibrowseEngagement createEngagement(Engagement2 engagement2) throws JSONException {

        return new OmnibrowseEngagement(engagement2, configuration, connectionManager);
    }

    private static ObservableSource engagementEvents(OmnibrowseEngagement engagement) {
        Observable completion = awaitEnd(engagement);

        // Emits the engagement, then a placeholder value once it has ended
        return Observable.merge(Observable.just(engagement), completion);
    }

    private static Observable awaitEnd(OmnibrowseEngagement engagement) {
        // The Completable finishes when the engagement fires END, and toSingleDefault turns that
        // completion into one NO_VALUE item.
        return Completable.create(
                completer -> bindEnd(engagement, completer)
        ).toSingleDefault(NO_VALUE)
                .toObservable();
    }

    private static void bindEnd(OmnibrowseEngagement engagement, CompletableEmitter completer) {
        engagement.on(Engagement.Events.END, completer::onComplete);
    }

    private void onEngagementMessage(Engagement2 engagement2) {
        connectionManager.getVisitorManager().setSiteIds(engagement2.getTransferrableSites());
    }

    private static Observable incomingRequests(EngagementApi engagementRepository) {

        // Only proactive requests whose platform is exactly "omnibrowse" pass, and each is wrapped
        // with the repository so that accept and decline can call it.
        return engagementRepository.observeEngagementRequestsOfType("proactive")
                .filter(request -> isOmnibrowseRequest((EngagementRequestPayload) request))
                .map((request) -> createIncomingRequest(engagementRepository, (EngagementRequestPayload) request));
    }

    private static IncomingEngagementRequest createIncomingRequest(EngagementApi engagementService, EngagementRequestPayload requestPayload) {
        return new EngagementRequestImpl(requestPayload, engagementService);
    }

    private static boolean isOmnibrowseRequest(EngagementRequestPayload request) {
        return request.getPlatform().equals("omnibrowse");
    }
}
