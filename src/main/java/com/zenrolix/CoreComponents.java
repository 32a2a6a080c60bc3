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

/**
 * Wires the SDK services together. The first constructor builds the whole graph, and the second
 * takes every part ready-made.
 */
public class CoreComponents {
    private static void ignoreResult(Void unused, GliaException gliaException) {}

    private final BaseUrlProvider configuration;
    private final SdkEnvironment authManager;
    private final ApiClientFactory eventBus;
    private final SiteConfigRepository requestSender;
    private final OperatorRepository engagementService;
    private final EngagementApi engagementRepository;
    private final QueueApi callManager;
    private final PermissionRequester permissionRequester;
    private final Observable engagementStream;
    private final Observable<PubSubManager> visitorStream;
    private final ChatApiRepository visitorService;
    private final SurveySubmitter settingsService;
    private final AuthorizedApiClient chatManager;
    private final SecureConversationsImpl surveyManager;
    /**
     * The only non-final field.
     */
    private VisitorManager2 omnicore;

    public CoreComponents(@NonNull BaseUrlProvider configuration, @NonNull SdkEnvironment authManager, @NonNull FcmPushNotifications pushService) {
        this.configuration = configuration;
        this.authManager = authManager;
        // The callback reads omnicore only when invoked, so it depends on omnicore being assigned
        // further down this constructor.
        this.eventBus = new ApiClientFactory(
                new VisitorAuthenticator(
                        new Toaster(authManager.getContext()),
                        () -> deauthenticateSession()));
        this.requestSender = new SiteConfigRepository(configuration, eventBus);
        SiteTokenManager tokenProvider = new SiteTokenManager(configuration, requestSender);
        this.engagementService = new SiteRepositoryImpl(tokenProvider, requestSender, configuration);
        // Fixed file name in private mode. Renaming it would lose anything stored under the old
        // name.
        SharedPreferences preferences = getConfiguration()
                .getGliaConfig()
                .getContext()
                .getSharedPreferences("com.zenrolix.androidsdk.preferences", Context.MODE_PRIVATE);
        final VisitorAuthManager visitorAuthManager = new VisitorAuthManager(null, preferences, configuration.getGliaConfig().getSiteId());
        final VisitorManager visitorService = new VisitorManager(configuration, eventBus, authManager, tokenProvider, pushService, visitorAuthManager);
        // One connection stream is shared by VisitorManager2 and EngagementApi.
        this.visitorStream = new PubSubConnectionProvider(configuration, visitorService, authManager)
                .observeConnection();
        this.omnicore = new VisitorManager2(visitorService, visitorStream, configuration.getGliaConfig().getSiteId());
        // Built once and shared by EngagementApi and SecureConversationsImpl.
        this.engagementStream = replayEngagementStates(omnicore);
        this.engagementRepository = new EngagementApi(engagementStream, visitorStream, omnicore, configuration, eventBus);
        this.callManager = new QueueApi(configuration, eventBus);
        this.permissionRequester = new PermissionRequester();
        this.visitorService = new ChatApiRepository(configuration, eventBus);
        this.settingsService = new SurveySubmitter(omnicore, configuration, eventBus);
        this.chatManager = new AuthorizedApiClient(configuration, eventBus, omnicore.visitorSingle());
        this.surveyManager = new SecureConversationsImpl(omnicore, configuration, eventBus, engagementService, engagementStream, pushService);
    }

    public Observable getActivityLifecycleStream() {
        return authManager.getActivityLifecycleStream();
    }

    public ApiClientFactory getEventBus() {
        return eventBus;
    }

    public Observable getAppLifecycleStream() {
        return authManager.getLifecycleStateStream();
    }

    private static Observable replayEngagementStates(VisitorManager2 omnicore) {
        // replay(1) keeps the latest media upgrade request for subscribers that arrive later.
        final ConnectableObservable publish = omnicore.getMediaUpgradeRequests().replay(1);
        publish.connect();
        return publish;
    }

    public CoreComponents(@NonNull BaseUrlProvider configuration, @NonNull OperatorRepository engagementService,
            @NonNull VisitorManager2 omnicore, @NonNull EngagementApi engagementRepository,
            @NonNull SiteConfigRepository requestSender, @NonNull QueueApi callManager,
            @NonNull SdkEnvironment authManager, @NonNull Observable visitorStream,
            @NonNull Observable engagementStream, @NonNull PermissionRequester permissionRequester,
            @NonNull ChatApiRepository visitorService, @NonNull SurveySubmitter settingsService,
            @NonNull AuthorizedApiClient chatManager, @NonNull SecureConversationsImpl surveyManager,
            @NonNull ApiClientFactory eventBus) {
        this.configuration = configuration;
        this.engagementService = engagementService;
        this.visitorService = visitorService;
        this.settingsService = settingsService;
        this.omnicore = omnicore;
        this.engagementRepository = engagementRepository;
        this.requestSender = requestSender;
        this.callManager = callManager;
        this.authManager = authManager;
        this.visitorStream = visitorStream;
        this.engagementStream = engagementStream;
        this.permissionRequester = permissionRequester;
        this.chatManager = chatManager;
        this.surveyManager = surveyManager;
        this.eventBus = eventBus;
    }

    /**
     * The result and any error are discarded.
     */
    private void deauthenticateSession() {
        getOmnicoreClient().deauthenticate((RequestCallback<Void>) (res, err) -> ignoreResult(res, err));
    }

    public SdkEnvironment getAuthManager() {
        return authManager;
    }

    /**
     * A new enumerator is made on every call: Camera2 where the device supports it, otherwise
     * Camera1.
     */
    public CameraEnumerator getCameraEnumerator() {
        Context context = getAuthManager().getContext();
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
        return authManager.getNetworkStateStream();
    }

    public AuthorizedApiClient getChatManager() {
        return chatManager;
    }

    public PermissionRequester getPermissionRequester() {
        return permissionRequester;
    }

    public Observable<PubSubManager> getVisitorStreamFlow() {
        return visitorStream;
    }

    public QueueApi getCallManager() {
        return callManager;
    }

    public SecureConversationsImpl getSurveyManager() {
        return surveyManager;
    }

    public OperatorRepository getEngagementService() {
        return engagementService;
    }

    public SurveySubmitter getSettingsService() {
        return settingsService;
    }

    public Observable<Activity> getCurrentActivityStream() {
        return authManager.getCurrentActivityStream();
    }


    public ChatApiRepository getVisitorService() {
        return visitorService;
    }

    public VisitorManager2 getOmnicoreClient() {
        return omnicore;
    }
}
