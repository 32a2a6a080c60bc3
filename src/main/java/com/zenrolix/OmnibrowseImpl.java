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

public class OmnibrowseImpl implements Omnibrowse {

    private final CoreComponents connectionManager;

    private final EventProxy eventRegistry;

    private final BaseUrlProvider configuration;

    private final ApiClientFactory apiFactory;

    /**
     * A private sentinel compared by identity, so no real engagement can match it.
     */
    private static final Object NO_VALUE = new Object();

    public OmnibrowseImpl(BaseUrlProvider configuration, ApiClientFactory apiFactory, CoreComponents connectionManager2) {
        this.configuration = configuration;
        this.connectionManager = connectionManager2;
        this.apiFactory = apiFactory;

        // Requests and engagements are wired into the event registry once, when the object is
        // built.
        U3.s_2 incomingRequests = incomingRequests(connectionManager2.getEngagementRepository());

        U3.s_2 engagements = engagementStream();

        eventRegistry = new EventProxy();
        eventRegistry.addSource(Omnibrowse.Events.ENGAGEMENT_REQUEST.getName(), incomingRequests);
        eventRegistry.addSource(Omnibrowse.Events.ENGAGEMENT.getName(), engagements);
    }

    @Override
    public void getVisitorCode(RequestCallback callback) {

        // Fetches visitor auth, then the visitor code. The callback gets either the code with a
        // null error, or null with the mapped error.
        connectionManager.getOmnicoreClient().getVisitorAuth()
                .n(visitorAuth -> requestVisitorCode((VisitorAuth) visitorAuth))
                .D(visitorCode -> deliverVisitorCode(callback, (VisitorCode) visitorCode), throwable -> deliverError(callback, (Throwable) throwable));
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
        // Removes every listener registered for this event.
        eventRegistry.removeListeners(eventName.getName());
    }

    private U3.B_2 requestVisitorCode(VisitorAuth visitorAuth) {

        // A new API client is built on each call from the current configuration.
        VisitorCodeApi visitorApi = (VisitorCodeApi) apiFactory.createVideoApi(configuration).create(VisitorCodeApi.class);

        String siteId = configuration.getGliaConfig().getSiteId();

        return visitorApi.getVisitorCode(visitorAuth.getBearerToken(), siteId, visitorAuth.getId())
                .n(result -> RetrofitErrorMapper.DEFAULT.toSingle((Result) result));
    }


    private static void deliverVisitorCode(RequestCallback callback, VisitorCode visitorCode) {
        callback.onResult(visitorCode, null);
    }

    private static void deliverError(RequestCallback callback, Throwable throwable) {
        Logger2.error("Glia:OmniBrowse", throwable.getMessage(), throwable);
        callback.onResult(null, GliaException.from(throwable));
    }

    private U3.s_2 engagementStream() {
        U3.s_2 engagementMessages =
                connectionManager.getEngagementRepository().observeEngagements()
                .filter(engagement2 -> ((Engagement2) engagement2).isOmnibrowse());

        // Replayed and connected right away so later subscribers get the current engagement
        d4.a_2 shared =
                engagementMessages.doOnNext(engagement2 -> onEngagementMessage((Engagement2) engagement2))
                .map(engagement2 -> createEngagement((Engagement2) engagement2))
                .switchMap(engagement -> engagementEvents((OmnibrowseEngagement) engagement))
                .replay(1);

        shared.f();

        // After an engagement ends, the placeholder becomes the latest value, and this filter
        // keeps it from late subscribers.
        return shared
                .filter(OmnibrowseImpl::isValue)
                .cast(OmnibrowseEngagement.class);
    }

    private static boolean isValue(Object value) {
        return value != NO_VALUE;
    }

    private OmnibrowseEngagement createEngagement(Engagement2 engagement2) throws JSONException {

        return new OmnibrowseEngagement(engagement2, configuration, connectionManager);
    }

    private static U3.x_2 engagementEvents(OmnibrowseEngagement engagement) {
        U3.s_2 completion = awaitEnd(engagement);

        // Emits the engagement, then a placeholder value once it has ended
        return U3.s_2.merge(U3.s_2.just(engagement), completion);
    }

    private static U3.s_2 awaitEnd(OmnibrowseEngagement engagement) {
        // Completes when the engagement's END event fires, then emits the NO_VALUE placeholder.
        return U3.b_2.k(
                completer -> bindEnd(engagement, completer)
        ).E(NO_VALUE)
                .K();
    }

    private static void bindEnd(OmnibrowseEngagement engagement, U3.c_2 completer) {
        engagement.on(Engagement.Events.END, completer::onComplete);
    }

    private void onEngagementMessage(Engagement2 engagement2) {
        connectionManager.getOmnicoreClient().updateEngagement(engagement2.getDetails());
    }

    private static U3.s_2 incomingRequests(EngagementApi engagementRepository) {

        // Only proactive-queue requests whose platform is "omnibrowse" are exposed.
        return engagementRepository.observeEngagementsForQueue("proactive")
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
