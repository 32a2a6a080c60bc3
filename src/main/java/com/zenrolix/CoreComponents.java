/*
 * Builds and holds the SDK's shared service graph. One constructor wires every repository, API
 * client and stream from a base URL provider, an environment and a push service; the other accepts
 * ready-made instances. Construction order matters because later objects take earlier ones. The
 * API client factory comes first. The site config repository and token manager feed the site
 * repository and visitor service. The pub/sub stream feeds VisitorManager2, whose visitor state
 * changes feed the engagement stream shared by EngagementApi and SecureConversationsImpl. Getters
 * return the same instances on every call, except the camera enumerator, which is built anew each
 * time.
 */
package com.zenrolix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.RequestCallback;

import io.reactivex.rxjava3.core.Observable;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import io.reactivex.rxjava3.observables.ConnectableObservable;

public class CoreComponents {
    /**
     * Discards both the result and the error of a deauthentication request.
     */
    private static void ignoreResult(Void unused, GliaException gliaException) {}

    private final BaseUrlProvider configuration;
    private final SdkEnvironment environment;
    private final ApiClientFactory apiClientFactory;
    private final SiteConfigRepository siteConfigRepository;
    private final OperatorRepository siteRepository;
    private final EngagementApi engagementRepository;
    private final QueueApi queueApi;
    private final PermissionRequester permissionRequester;
    private final Observable engagementStream;
    private final Observable<PubSubManager> pubSubStream;
    private final ChatApiRepository visitorService;
    private final SurveySubmitter surveySubmitter;
    private final AuthorizedApiClient chatManager;
    private final SecureConversationsImpl secureConversations;
    private VisitorManager2 visitorManager;

    public CoreComponents(@NonNull BaseUrlProvider configuration, @NonNull SdkEnvironment environment, @NonNull FcmPushNotifications pushService) {
        this.configuration = configuration;
        this.environment = environment;
        // The callback reads visitorManager only when invoked, so it depends on visitorManager
        // being assigned further down this constructor.
        this.apiClientFactory = new ApiClientFactory(
                new VisitorAuthenticator(
                        new Toaster(environment.getContext()),
                        () -> deauthenticateSession()));
        // Needs apiClientFactory, so it must come after the line above.
        this.siteConfigRepository = new SiteConfigRepository(configuration, apiClientFactory);
        // One token manager instance is shared by the site repository and by the visitor service
        // created below.
        SiteTokenManager tokenProvider = new SiteTokenManager(configuration, siteConfigRepository);
        this.siteRepository = new SiteRepositoryImpl(tokenProvider, siteConfigRepository, configuration);
        // Goes through getConfiguration(), which works only because the configuration field was
        // assigned first. The preferences file is opened in private mode.
        SharedPreferences preferences = getConfiguration()
                .getGliaConfig()
                .getContext()
                .getSharedPreferences("com.zenrolix.androidsdk.preferences", Context.MODE_PRIVATE);
        final VisitorAuthManager visitorAuthManager = new VisitorAuthManager(null, preferences, configuration.getGliaConfig().getSiteId());
        // This local VisitorManager is named visitorService, but the field of the same name
        // assigned later holds a ChatApiRepository, not this object.
        final VisitorManager visitorService = new VisitorManager(configuration, apiClientFactory, environment, tokenProvider, pushService, visitorAuthManager);
        // The pub/sub connection is observed through this local visitor service. The resulting
        // stream is then shared by VisitorManager2 and EngagementApi.
        this.pubSubStream = new PubSubConnectionProvider(configuration, visitorService, environment)
                .observeConnection();
        this.visitorManager = new VisitorManager2(visitorService, pubSubStream, configuration.getGliaConfig().getSiteId());
        // Must come after visitorManager, because the engagement stream is built from its state
        // changes.
        this.engagementStream = replayEngagementStates(visitorManager);
        this.engagementRepository = new EngagementApi(engagementStream, pubSubStream, visitorManager, configuration, apiClientFactory);
        this.queueApi = new QueueApi(configuration, apiClientFactory);
        this.permissionRequester = new PermissionRequester();
        this.visitorService = new ChatApiRepository(configuration, apiClientFactory);
        this.surveySubmitter = new SurveySubmitter(visitorManager, configuration, apiClientFactory);
        // Receives the visitor Single from VisitorManager2 rather than the manager itself.
        this.chatManager = new AuthorizedApiClient(configuration, apiClientFactory, visitorManager.visitorSingle());
        this.secureConversations = new SecureConversationsImpl(visitorManager, configuration, apiClientFactory, siteRepository, engagementStream, pushService);
    }

    public Observable getActivityLifecycleStream() {
        return environment.getActivityLifecycleStream();
    }

    public ApiClientFactory getApiClientFactory() {
        return apiClientFactory;
    }

    public Observable getAppLifecycleStream() {
        return environment.getLifecycleStateStream();
    }

    private static Observable replayEngagementStates(VisitorManager2 visitorManager) {
        // replay(1) keeps the latest visitor state change for subscribers that arrive later.
        final ConnectableObservable publish = visitorManager.getVisitorStateChanges().replay(1);
        // connect() subscribes upstream immediately, so state changes are cached from construction
        // on, even before any consumer subscribes.
        publish.connect();
        return publish;
    }

    /**
     * Takes every collaborator ready-made and builds nothing. No deauthentication callback is
     * wired here, and how the given objects depend on each other is left to the caller.
     */
    public CoreComponents(@NonNull BaseUrlProvider configuration, @NonNull OperatorRepository siteRepository,
            @NonNull VisitorManager2 visitorManager, @NonNull EngagementApi engagementRepository,
            @NonNull SiteConfigRepository siteConfigRepository, @NonNull QueueApi queueApi,
            @NonNull SdkEnvironment environment, @NonNull Observable pubSubStream,
            @NonNull Observable engagementStream, @NonNull PermissionRequester permissionRequester,
            @NonNull ChatApiRepository visitorService, @NonNull SurveySubmitter surveySubmitter,
            @NonNull AuthorizedApiClient chatManager, @NonNull SecureConversationsImpl secureConversations,
            @NonNull ApiClientFactory apiClientFactory) {
        this.configuration = configuration;
        this.siteRepository = siteRepository;
        this.visitorService = visitorService;
        this.surveySubmitter = surveySubmitter;
        this.visitorManager = visitorManager;
        this.engagementRepository = engagementRepository;
        this.siteConfigRepository = siteConfigRepository;
        this.queueApi = queueApi;
        this.environment = environment;
        this.pubSubStream = pubSubStream;
        this.engagementStream = engagementStream;
        this.permissionRequester = permissionRequester;
        this.chatManager = chatManager;
        this.secureConversations = secureConversations;
        this.apiClientFactory = apiClientFactory;
    }

    /**
     * Invoked by the VisitorAuthenticator callback. It starts deauthentication and ignores the
     * outcome, so failures are not reported anywhere.
     */
    private void deauthenticateSession() {
        getVisitorManager().deauthenticate((RequestCallback<Void>) (res, err) -> ignoreResult(res, err));
    }

    public SdkEnvironment getEnvironment() {
        return environment;
    }

    /**
     * Returns a new enumerator on each call: Camera2 when the context's device supports it,
     * otherwise the Camera1 API.
     */
    public CameraEnumerator getCameraEnumerator() {
        Context context = getEnvironment().getContext();
        if (Camera2Enumerator.isSupported(context)) {
            return new Camera2Enumerator(context);
        } else {
            return new Camera1Enumerator();
        }
    }

    public EngagementApi getEngagementRepository() {
        return engagementRepository;
    }

    public BaseUrlProvider getConfiguration() {
        return configuration;
    }

    public Observable getNetworkStateStream() {
        return environment.getNetworkStateStream();
    }

    public AuthorizedApiClient getChatManager() {
        return chatManager;
    }

    public PermissionRequester getPermissionRequester() {
        return permissionRequester;
    }

    public Observable<PubSubManager> getPubSubStream() {
        return pubSubStream;
    }

    public QueueApi getQueueApi() {
        return queueApi;
    }

    public SecureConversationsImpl getSecureConversations() {
        return secureConversations;
    }

    public OperatorRepository getSiteRepository() {
        return siteRepository;
    }

    public SurveySubmitter getSurveySubmitter() {
        return surveySubmitter;
    }

    public Observable<Activity> getCurrentActivityStream() {
        return environment.getCurrentActivityStream();
    }


    public ChatApiRepository getVisitorService() {
        return visitorService;
    }

    public VisitorManager2 getVisitorManager() {
        return visitorManager;
    }
}
