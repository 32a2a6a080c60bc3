package com.zenrolix.androidsdk;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.SingleSource;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.SdkEnvironment;
import com.zenrolix.BaseUrlProvider;
import com.zenrolix.CallGuard;
import com.zenrolix.CoreComponents;
import com.zenrolix.EngagementEventHub;
import com.zenrolix.EngagementLiveObservation;
import com.zenrolix.FcmPushNotifications;
import com.zenrolix.LocaleManagerImpl;
import com.zenrolix.Logger2;
import com.zenrolix.OmnibrowseImpl;
import com.zenrolix.OmnicoreChatMessageEvent;
import com.zenrolix.OmnicoreEngagementEvent;
import com.zenrolix.OmnicoreQueueTicketEvent;
import com.zenrolix.OperatorImpl;
import com.zenrolix.QueueManager;
import com.zenrolix.RegionConfigFactory;
import com.zenrolix.RemoteLogAdapter;
import com.zenrolix.RequestErrors;
import com.zenrolix.SiteInfoInternal;
import com.zenrolix.StackUtils;
import com.zenrolix.UuidValidator;
import com.zenrolix.VisitorAuth;
import com.zenrolix.VisitorManager;
import com.zenrolix.androidsdk.Engagement.MediaType;
import com.zenrolix.androidsdk.chat.AttachmentFile;
import com.zenrolix.androidsdk.chat.ChatMessage;
import com.zenrolix.androidsdk.comms.EngagementOptions;
import com.zenrolix.androidsdk.engagement.Survey;
import com.zenrolix.androidsdk.fcm.PushNotificationEvent;
import com.zenrolix.androidsdk.fcm.PushNotifications;
import com.zenrolix.androidsdk.liveobservation.LiveObservation;
import com.zenrolix.androidsdk.locale.LocaleManager;
import com.zenrolix.androidsdk.omnibrowse.Omnibrowse;
import com.zenrolix.androidsdk.omnibrowse.OmnibrowseEngagement;
import com.zenrolix.androidsdk.omnicore.OmnicoreEngagement;
import com.zenrolix.androidsdk.queuing.Queue;
import com.zenrolix.androidsdk.queuing.QueueTicket;
import com.zenrolix.androidsdk.secureconversations.SecureConversations;
import com.zenrolix.androidsdk.site.SiteInfo;
import com.zenrolix.androidsdk.visitor.Authentication;
import com.zenrolix.androidsdk.visitor.VisitorInfo;
import com.zenrolix.androidsdk.visitor.VisitorInfoUpdateRequest;
import com.zenrolix.widgets.helper.Logger;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

@SuppressLint("ShouldUseStaticImport")
public class Glia {
    /**
     * Volatile so a thread calling isInitialized() sees the value written at the end of init
     * without taking the class lock.
     */
    private static volatile boolean initialized = false;
    /**
     * Read and written only through the synchronized static accessors, so every access holds the
     * Glia class monitor.
     */
    private static Engagement currentEngagement;

    private static CoreComponents components;

    /**
     * Volatile is required for the double-checked locking in getPushNotificationsInstance: a
     * thread must never see a reference to a partly built instance.
     */
    private static volatile FcmPushNotifications pushNotifications = null;

    /**
     * The live observation instance, created by {@link #init(GliaConfig)}.
     */
    private static volatile LiveObservation liveObservation;
    /**
     * The omnibrowse instance, created by {@link #init(GliaConfig)}.
     */
    @SuppressWarnings("unused")
    public static Omnibrowse omnibrowse;
    private static QueueManager queueManager;

    private static LocaleManagerImpl localeManager;

    /**
     * Allowed values for GliaConfig.getRegion(), matched exactly by validateConfig.
     */
    private static final String[] supportedRegions = new String[]{
            "us",
            "eu",
            "beta",
            "acceptance",
            "test",
            "local",
    };

    /**
     * Non-null only after onAppCreate succeeds, and assigned at most once.
     */
    private static SdkEnvironment applicationHolder;

    /**
     * Dispatches the events subscribed with {@link #on(OmnicoreEvent, Consumer)}
     * and removed with {@link #off(OmnicoreEvent)}.
     */
    private static EngagementEventHub omnicoreEvents;

    private Glia() {
        // prohibit init
    }

    /**
     * Checks whether Glia SDK is initialized
     *
     * @return True - if the SDK is initialized, false if not
     */
    public static boolean isInitialized() {
        return initialized;
    }

    private static void logSiteFetchError(Throwable throwable) {
        Logger2.error("Glia", "Unable to fetch site with id", throwable);
    }

    private static void onSiteLoaded(@NonNull SiteInfoInternal site) {
        // nothing to do
    }

    static void bindOmnibrowse(@NonNull Omnibrowse omnibrowse, @NonNull EngagementEventHub events) {
        bindEngagementListeners(omnibrowse, events);
    }

    private static void subscribeToErrors() {
        RxJavaPlugins.setErrorHandler(Glia::handleRxError);
    }

    private static void fetchVisitorInfo(@NonNull RequestCallback<VisitorInfo> callback) {
        components.getVisitorManager().addVisitorCallback(callback);
    }

    /**
     * onSiteLoaded does nothing, so only a fetch failure has an effect, through logSiteFetchError.
     */
    private static void subscribeToSiteUpdates() {
        components.getSiteRepository().fetchAuthToken()
                .retry(3L)
                .subscribe(Glia::onSiteLoaded, Glia::logSiteFetchError);
    }

    /**
     * Returns the Logger class only after its static initialization has run, so the reflective
     * lookup below finds it ready.
     */
    private static Class loadLoggerClass() {
        Class<Logger> loggerClass = Logger.class;
        // referencing the instance initializes the class
        Logger logger = Logger.INSTANCE;
        return loggerClass;
    }

    private static void initLogging() {
        Class<Logger> loggerClass = loadLoggerClass();
        registerLoggingAdapters(loggerClass);
    }

    /**
     * Makes sure that {@link #onAppCreate(Application)} has been called and the stored context is available.
     *
     * @throws GliaException If {@link Glia#onAppCreate(Application)} has not been called first.
     */
    private static void checkAppCreated() {
        // A holder whose context is null counts as not created, so it fails the same way as a
        // missing holder.
        if (applicationHolder == null
                || applicationHolder.getContext() == null) {
            throw new GliaException("Glia.onAppCreate(Application) should be called before Glia.init(GliaConfig)", GliaException.Cause.INVALID_INPUT);
        }
    }

    private static void checkNotInitialized() {
        if (isInitialized()) {
            throw new GliaException("Glia SDK is already initialized", GliaException.Cause.INVALID_INPUT);
        }
    }

    /**
     * Lazily creates one shared instance. onAppCreate, init and getPushNotifications all go
     * through here, so the instance exists before init and is never replaced.
     */
    private static FcmPushNotifications getPushNotificationsInstance() {
        if (Glia.pushNotifications == null) {
            synchronized (Glia.class) {
                if (Glia.pushNotifications == null) {
                    Glia.pushNotifications = new FcmPushNotifications();
                }
            }
        }
        return Glia.pushNotifications;
    }

    /**
     * Logs an exception that reached the RxJava error handler without being handled elsewhere.
     */
    private static void logUndeliverableException(Throwable e) {
        Logger2.error("Glia RxErrorHandler", "Undeliverable exception: " + e.getMessage(), e);
    }

    private static void clearCurrentEngagement() {
        setCurrentEngagement(null);
    }

    /**
     * Synchronized together with getCurrentEngagement, so readers always see the latest
     * assignment.
     */
    static synchronized void setCurrentEngagement(@Nullable Engagement engagement) {
        currentEngagement = engagement;
    }

    /**
     * Package-private so other classes in this package can change the flag outside init.
     */
    static void setInitialized(boolean serviceInitialized) {
        initialized = serviceInitialized;
    }

    /**
     * Both engagement sources write the same currentEngagement field. Whichever engagement started
     * last is current. The END listener of an engagement sets the field back to null.
     */
    private static void bindEngagementListeners(@NonNull Omnibrowse omnibrowse, @NonNull EngagementEventHub events) {
        final Runnable clearEngagement = Glia::clearCurrentEngagement;

        omnibrowse.on(Omnibrowse.Events.ENGAGEMENT, engagement -> handleOmnibrowseEngagement(clearEngagement, engagement));
        events.subscribe(Events.ENGAGEMENT, (Consumer<OmnicoreEngagement>) engagement -> handleOmnicoreEngagement(clearEngagement, engagement));
    }

    /**
     * databaseList() may return null or an empty array; both mean there is nothing to delete. Each
     * legacy database is deleted only if it is listed.
     */
    private static void deleteLegacyDatabases(Context context) {
        String[] msgDbList = context.databaseList();
        if (msgDbList == null || msgDbList.length < 1) return;
        List<String> msgDbListArray = Arrays.asList(msgDbList);

        if (msgDbListArray.contains("GliaMessagesAttachments.db")) {
            context.deleteDatabase("GliaMessagesAttachments.db");
        }
        if (msgDbListArray.contains("GliaMessages.db")) {
            context.deleteDatabase("GliaMessages.db");
        }
    }

    private static void handleOmnibrowseEngagement(Runnable clearEngagement, OmnibrowseEngagement engagement) {
        setCurrentEngagement(engagement);
        engagement.on(Engagement.Events.END, clearEngagement);
    }

    private static void handleOmnicoreEngagement(Runnable clearEngagement, OmnicoreEngagement engagement) {
        setCurrentEngagement(engagement);
        engagement.on(Engagement.Events.END, clearEngagement);
    }

    /**
     * The null check must come first because every later check calls a getter on config. Either a
     * site API key with a non-empty ID and secret, or a non-empty app token, is required. When a
     * key is set, the app token is not checked.
     */
    private static void validateConfig(GliaConfig config) {
        if (config == null) {
            throw new GliaException("Config value cannot be null", GliaException.Cause.INVALID_INPUT);
        }
        if (TextUtils.isEmpty(config.getSiteId())) {
            throw new GliaException("Site ID value cannot be empty", GliaException.Cause.INVALID_INPUT);
        }
        if (config.getSiteApiKey() == null && TextUtils.isEmpty(config.getAppToken())) {
            throw new GliaException("The app token or the site API key must be set", GliaException.Cause.INVALID_INPUT);
        }
        if (config.getSiteApiKey() != null && TextUtils.isEmpty(config.getSiteApiKey().getId())) {
            throw new GliaException("Site API Key ID value cannot be empty", GliaException.Cause.INVALID_INPUT);
        }
        if (config.getSiteApiKey() != null && TextUtils.isEmpty(config.getSiteApiKey().getSecret())) {
            throw new GliaException("Site API Key secret value cannot be empty", GliaException.Cause.INVALID_INPUT);
        }
        if (config.getContext() == null) {
            throw new GliaException("Application context cannot be null", GliaException.Cause.INVALID_INPUT);
        }
        // Runs before the supported-region lookup so an empty or null region gets its own message.
        if (TextUtils.isEmpty(config.getRegion())) {
            throw new GliaException("Region value cannot be empty", GliaException.Cause.INVALID_INPUT);
        }
        // getRegion() is read once when the method reference is built. The empty check above
        // guarantees it is not null here. The match is exact and case-sensitive: "eu" passes, "EU"
        // does not.
        if (Stream.of(supportedRegions)
                .noneMatch(config.getRegion()::equals)) {
            throw new GliaException("Specified region is not supported", GliaException.Cause.INVALID_INPUT);
        }
    }

    /**
     * <p>This is one of the main SDK methods.
     * Once the method is called, an SDK instance will be initialized,
     * which allows an integrator to connect to the Glia platform.</p>
     * <p><b>The SDK can be initialized only once.</b></p>
     * <p>The {@link #onAppCreate(Application)} method must be called before this method, otherwise an exception is thrown.</p>
     *
     * @param config The configuration provided in the {@link GliaConfig} parameter
     *               describes SDK configuration and provides the required parameters to connect the application to Glia.
     */
    public static synchronized void init(@NonNull GliaConfig config) {
        // Runs first so a second call throws before any static state is touched. The method is
        // synchronized, so two concurrent calls cannot both pass this check.
        checkNotInitialized();
        checkAppCreated();
        validateConfig(config);
        // Installs the process-wide RxJava error handler before any stream below is subscribed, so
        // errors from those streams already reach handleRxError.
        subscribeToErrors();

        BaseUrlProvider baseUrlProvider = RegionConfigFactory.createForRegion(config);

        // Everything below reads components, so it must be assigned before logging, locale, queue
        // and event setup. The same push notification instance that onAppCreate attached the
        // application to is passed in.
        components = new CoreComponents(baseUrlProvider, applicationHolder, getPushNotificationsInstance());
        setupVisitorLogging(baseUrlProvider, components);
        // Runs after the remote adapter is added in setupVisitorLogging, so the adapters copied
        // into Logger include it.
        initLogging();

        // setup push notifications
        Set<PushNotificationEvent> events = FcmPushNotifications.defaultEvents(applicationHolder.getContext());
        getPushNotifications().subscribeTo(events);

        localeManager = LocaleManagerImpl.create(config, components.getSiteRepository());

        queueManager = new QueueManager(components);
        omnibrowse = new OmnibrowseImpl(baseUrlProvider, components.getApiClientFactory(), components);
        // Needs queueManager, so it must stay after that assignment.
        omnicoreEvents = new EngagementEventHub(baseUrlProvider, components, queueManager);
        liveObservation = new EngagementLiveObservation();

        // Both omnibrowse and omnicoreEvents must exist before their engagement listeners are
        // bound.
        bindOmnibrowse(omnibrowse, omnicoreEvents);

        // Runs on every successful init; when the legacy databases are already gone it does
        // nothing.
        deleteLegacyDatabases(config.getContext());

        subscribeToSiteUpdates();
        // Set only after every component has been built, so isInitialized() never reports true
        // while a field read by the public methods is still null. If an earlier step throws, the
        // flag stays false and a later init call is not rejected as a duplicate.
        setInitialized(true);
    }

    private static void setupVisitorLogging(BaseUrlProvider baseUrlProvider, CoreComponents coreComponents) {
        // Every later log entry carries the configured site ID as site_id metadata.
        Logger2.setGlobalMetadata(Collections.singletonMap("site_id", baseUrlProvider.getGliaConfig().getSiteId()));
        RemoteLogAdapter adapter = new RemoteLogAdapter(baseUrlProvider, coreComponents.getApiClientFactory(), coreComponents.getNetworkStateStream(), coreComponents.getAppLifecycleStream(), coreComponents.getVisitorManager().getRenewableVisitorStream(), coreComponents.getEngagementRepository().observeCurrentEngagement());
        Logger2.addRemoteAdapter(adapter);
    }

    /**
     * The addAdapter method is looked up reflectively. If it does not exist, no adapters are
     * registered and init goes on.
     */
    private static void registerLoggingAdapters(Class<Logger> loggerClass) {
        if (loggerClass == null) return;

        try {
            Method addAdapter = loggerClass.getDeclaredMethod("addAdapter", LoggingAdapter.class);
            addAdapter.setAccessible(true);
            Logger2.getLoggingAdapters().forEach(loggingAdapter -> invokeAddAdapter(addAdapter, loggingAdapter));
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Invoked with a null receiver, so addAdapter is treated as a static method. A failure for one
     * adapter is ignored and does not stop the remaining adapters.
     */
    private static void invokeAddAdapter(Method addAdapter, LoggingAdapter loggingAdapter) {
        try {
            addAdapter.invoke(null, loggingAdapter);
        } catch (IllegalAccessException | InvocationTargetException ignored) {
        }
    }

    /**
     * Queues the visitor for a text engagement with the given queue.
     *
     * @param queueId       The queue ID that filters operators to participate in the engagement.
     * @param queueListener Callback that notifies the integrator about the queueing result.
     * @deprecated Use {@link #queueForEngagement(String, String, Consumer)} instead.
     */
    @Deprecated(since = "0.24.5")
    public static void queueForEngagement(@NonNull String queueId, @NonNull VisitorContext visitorContext, @Nullable Consumer<GliaException> queueListener) {
        Logger2.logDeprecatedMethodUse("Glia", "queueForEngagement(String, VisitorContext, Consumer<GliaException>)");
        // The visitorContext argument is dropped. The cast selects the (String, String, Consumer)
        // overload, because a bare null would also match the VisitorContext overload.
        queueForEngagement(queueId, (String) null, queueListener);
    }

    /**
     * Queues the visitor for a text engagement with the given queue.
     *
     * @param queueId       The queue ID that filters operators to participate in the engagement.
     * @param operatorId    The specific operator ID for the engagement.
     * @param queueListener Callback that notifies the integrator about the queueing result.
     */
    public static void queueForEngagement(@NonNull String queueId, @Nullable String operatorId, @Nullable Consumer<GliaException> queueListener) {
        CallGuard.runIfInitialized(() -> queueTextEngagement(queueId, operatorId, queueListener), queueListener);
    }

    /**
     * Returns the {@link Authentication} instance.
     *
     * @deprecated since 0.27.0 use {@link #getAuthentication(Authentication.Behavior)} instead.
     */
    @Deprecated(forRemoval = true, since = "0.27.0")
    @NonNull
    public static Authentication authentication(@NonNull Authentication.Behavior behavior) {
        Logger2.logDeprecatedMethodUse("Glia", "authentication(Authentication.Behavior)");
        return getAuthentication(behavior);
    }

    /**
     * Sends a request to cancel an engagement request with the given ID.
     *
     * @param engagementRequestId The ID of the engagement request to cancel.
     * @param callback            The callback that lets you know if the engagement request was successfully cancelled.
     *                            If there is an error, the callback invokes with an instance of {@link GliaException} object.
     */
    public static void cancelEngagementRequest(@NonNull String engagementRequestId, @Nullable Consumer<GliaException> callback) {
        CallGuard.runIfInitialized(() -> cancelEngagementRequestInternal(engagementRequestId, callback), callback);
    }

    /**
     * Sends a request to cancel a queue ticket with a given queue ticket ID.
     *
     * @param queueTicketId Ticket ID of a queue.
     * @param callback      Invokes after the ticket cancellation request was sent.
     *                      If there was an error, the {@link GliaException} object is returned.
     */
    public static void cancelQueueTicket(@NonNull String queueTicketId, @Nullable Consumer<GliaException> callback) {
        CallGuard.runIfInitialized(() -> cancelQueueTicketRequest(queueTicketId, callback), callback);
    }

    /**
     * Clears the visitor authentication.
     */
    public static void clearAuthentication() {
        // The context check runs before the initialization check, so a missing onAppCreate is
        // reported first.
        checkAppCreated();
        CallGuard.requireInitialized();

        components.getVisitorManager().clearVisitor();
        if (!isInitialized()) {
            return;
        }
        components.getEnvironment().notifyUpdate();
    }

    /**
     * Clears locally stored visitor session info.
     * This method also ends the current engagement, if there is one.
     */
    public static void clearVisitorSession() {
        // Only onAppCreate is required. Stored preferences are cleared even before init, while the
        // session, secure conversation and reset steps run only once the SDK is initialized.
        checkAppCreated();

        VisitorManager.clearPreferences(applicationHolder.getContext());

        if (isInitialized()) {
            components.getVisitorManager().reset();
        }
        if (isInitialized()) {
            components.getSecureConversations().dispose();
        }

        // Any error from ending the engagement is passed to handleError, which ignores it.
        getCurrentEngagement()
                .ifPresent(Glia::endEngagement);

        if (isInitialized()) {
            components.getEnvironment().notifyUpdate();
        }
    }

    /**
     * Fetches the attachment file.
     *
     * @param file     Attachment file received in a chat message.
     * @param callback A callback that returns the attachment file.
     */
    public static void fetchFile(@Nullable AttachmentFile file, @Nullable RequestCallback<InputStream> callback) {
        CallGuard.runIfInitialized(() -> fetchAttachmentFile(file, callback), callback);
    }

    /**
     * Returns the {@link Authentication} instance configured with the given behavior.
     *
     * @return Authentication instance
     * @throws GliaException if the behavior is null
     */
    @NonNull
    public static Authentication getAuthentication(@NonNull Authentication.Behavior behavior) {
        checkAppCreated();
        CallGuard.requireInitialized();

        if (behavior == null) {
            throw new GliaException("Behavior should not be null", GliaException.Cause.INVALID_INPUT);
        }

        Authentication authentication = components.getVisitorManager();
        authentication.setBehavior(behavior);

        return authentication;
    }

    /**
     * Receives the chat history.
     *
     * @param callback A callback that returns chat history.
     */
    public static void getChatHistory(@Nullable RequestCallback<ChatMessage[]> callback) {
        // A null callback returns at once, with no request and no initialization check.
        if (callback == null) {
            return;
        }

        CallGuard.runIfInitialized(() -> fetchChatHistory(callback), callback);
    }

    /**
     * Returns an object containing the current engagement.
     */
    @NonNull
    public static synchronized Optional<Engagement> getCurrentEngagement() {
        return Optional.ofNullable(currentEngagement);
    }

    public static LiveObservation getLiveObservation() {
        CallGuard.requireInitialized();
        return liveObservation;
    }

    public static LocaleManager getLocaleManager() {
        CallGuard.requireInitialized();
        return localeManager;
    }

    /**
     * Returns information about the specified operator.
     *
     * @param callback Callback that retrieves information about an operator.
     *                 The response to this callback is available in the {@link Operator} parameter.
     */
    public static void getOperator(@NonNull String operatorId, @NonNull RequestCallback<Operator> callback) {
        CallGuard.runIfInitialized(() -> getOperatorInternal(operatorId, callback), callback);
    }

    /**
     * Formerly retrieved the list of all operators.
     *
     * @param callback Not invoked.
     * @deprecated the method is no longer available in the SDK and does nothing.
     */
    @Deprecated(since = "0.22.0")
    public static void getOperators(RequestCallback<Operator[]> callback) {
        Logger2.logDeprecatedMethodUse("Glia", "getOperators(RequestCallback<Operator[]>)");
    }

    /**
     * Returns the PushNotifications instance.
     *
     * @return {@link PushNotifications} instance.
     */
    @NonNull
    public static PushNotifications getPushNotifications() {
        return Glia.getPushNotificationsInstance();
    }

    /**
     * Returns the information about the available queues for the site.
     */
    public static void getQueues(@Nullable RequestCallback<Queue[]> callback) {
        // As in getChatHistory, a null callback makes this a no-op.
        if (callback == null) {
            return;
        }

        CallGuard.runIfInitialized(() -> fetchQueues(callback), callback);
    }

    /**
     * Gets the remote text resource value for the given key.
     *
     * @param key The parameter specifies translation key.
     * @return Method returns translation string value for the given key.
     * @deprecated use {@link LocaleManager#getRemoteString(String)} instead.
     */
    @Deprecated(since = "1.5.2")
    @Nullable
    public static String getRemoteString(@NonNull String key) {
        Logger2.logDeprecatedMethodUse("Glia", "getRemoteString");
        return getLocaleManager().getRemoteString(key);
    }

    /**
     * Returns an instance of {@link SecureConversations} that gives access to secure conversations.
     *
     * @return {@link SecureConversations} instance.
     */
    @NonNull
    public static SecureConversations getSecureConversations() {
        // Both onAppCreate and init are checked here.
        checkAppCreated();
        CallGuard.requireInitialized();
        return components.getSecureConversations();
    }

    /**
     * Returns information about the current site.
     */
    public static void getSiteInfo(@NonNull RequestCallback<SiteInfo> callback) {
        CallGuard.runIfInitialized(() -> fetchSiteInfo(callback), callback);
    }

    /**
     * Retrieves the information stored for the current visitor.
     *
     * @param siteInfoCallback Callback that receives the visitor information.
     */
    public static void getVisitorInfo(@NonNull RequestCallback<VisitorInfo> siteInfoCallback) {
        CallGuard.runIfInitialized(() -> fetchVisitorInfo(siteInfoCallback), siteInfoCallback);
    }

    /**
     * Subscribes a listener to the given event.
     *
     * @param event    Event object.
     * @param listener Event handler.
     * @see OmnicoreEvent
     */
    public static <T> void on(@NonNull OmnicoreEvent<T> event, @NonNull Consumer<T> listener) {
        // omnicoreEvents is assigned in init, so subscribing requires an initialized SDK.
        CallGuard.requireInitialized();

        omnicoreEvents.subscribe(event, listener);
    }

    /**
     * Removes a listener of the given event.
     *
     * @param event    Event object.
     * @param listener Handler to remove.
     */
    public static <T> void off(@NonNull OmnicoreEvent<T> event, @NonNull Consumer<T> listener) {
        CallGuard.requireInitialized();

        omnicoreEvents.unsubscribe(event, listener);
    }

    /**
     * Removes all listeners of the given event.
     *
     * @param event Event object.
     */
    public static <T> void off(@NonNull OmnicoreEvent<T> event) {
        CallGuard.requireInitialized();

        omnicoreEvents.unsubscribeAll(event);
    }

    /**
     * Stores the application. Must be called from <code>Application.onCreate()</code>,
     * before {@link #init(GliaConfig)}, and only once.
     *
     * @param application Application instance.
     */
    public synchronized static void onAppCreate(@NonNull Application application) {
        // Rejects null before any getter is called on the application.
        if (application == null) {
            throw new GliaException("Application argument cannot be null", GliaException.Cause.INVALID_INPUT);
        }

        // The base context must exist, and the check uses the application's declared class name
        // and "onCreate".
        if (application.getBaseContext() == null
                || !StackUtils.hasStackFrame(application.getApplicationInfo().className, "onCreate", false)) {
            throw new GliaException("Glia.onAppCreate() should be called from Application#onCreate",
                    GliaException.Cause.INVALID_INPUT);
        }

        // Application instance was already set
        if (applicationHolder != null) {
            throw new GliaException("Glia.onAppCreate() should not be called more then once",
                    GliaException.Cause.INVALID_INPUT);
        }

        // The holder is stored before the push instance is attached. If setUp throws,
        // a retry is rejected as a second call.
        Glia.applicationHolder = new SdkEnvironment(application);
        getPushNotificationsInstance().setUp(application);
    }

    /**
     * Forwards the result of a permission request to the SDK.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  @NonNull int[] grantResults) {
        // Results that arrive before init are logged and dropped, because components does not
        // exist yet.
        if (!isInitialized()) {
            Logger2.warning("Glia", "Call to `onRequestPermissionsResult` before SDK has been initialized");
            return;
        }

        components.getPermissionRequester().onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Overrides the locale used by Glia SDK.
     *
     * @param localeString Locale code to use.
     * @deprecated use {@link LocaleManager#overrideLocaleCode(String)} instead.
     */
    @Deprecated(since = "1.5.2")
    public static void setVisitorAppLocale(String localeString) {
        Logger2.logDeprecatedMethodUse("Glia", "setVisitorAppLocale");
        getLocaleManager().overrideLocaleCode(localeString);
    }

    /**
     * Submits survey answers.
     *
     * @param answers List of {@link Survey.Answer}. Represents a single survey answer.
     * @param queueId Id of chosen queue ({@link Queue#getId()})
     * @param engagementId Unique identifier of current engagement ({@link Engagement#getEngagementId()}).
     * @param callback A Callback that returns {@link GliaException} in case of error.
     * @see Survey.Answer
     */
    public static void submitSurveyAnswers(@NonNull List<Survey.Answer> answers,
                                           @NonNull String queueId,
                                           @NonNull String engagementId,
                                           @NonNull Consumer<GliaException> callback) {
        CallGuard.runIfInitialized(() -> submitSurveyAnswersInternal(engagementId, queueId, answers, callback), callback);
    }

    /**
     * Subscribes to queue state updates.
     *
     * @param queueIds The queue IDs.
     * @param callback Callback that returns a {@link GliaException} object if an error occurs.
     * @param updateCallback Callback. Notifies the integrator about queue availability updates.
     */
    public static void subscribeToQueueStateUpdates(@NonNull String[] queueIds,
                                                    @NonNull Consumer<GliaException> callback,
                                                    @Nullable Consumer<Queue> updateCallback) {
        CallGuard.runIfInitialized(() -> subscribeToQueueStateUpdatesInternal(queueIds, callback, updateCallback), callback);
    }

    /**
     * Subscribes to state updates of a single queue.
     *
     * @param queueId        The single queue ID.
     * @param callback       Callback that returns a {@link GliaException} object if an error occurs.
     * @param updateCallback Callback. Notifies the integrator about queue availability updates.
     * @see #subscribeToQueueStateUpdates(String[], Consumer, Consumer)
     */
    public static void subscribeToQueueStateUpdates(@NonNull String queueId,
                                                    @NonNull Consumer<GliaException> callback,
                                                    @Nullable Consumer<Queue> updateCallback) {
        // A single queue ID is wrapped into a one-element array and handled like the array
        // overload.
        subscribeToQueueStateUpdates(new String[]{queueId}, callback, updateCallback);
    }

    /**
     * Subscribes to updates about the specified queue ticket.
     *
     * @param ticketId    Queue ticket ID.
     * @param ticketEvent Listener callback that provides the updated queue ticket object or an error.
     */
    public static void subscribeToQueueTicketUpdates(@NonNull String ticketId, @Nullable RequestCallback<QueueTicket> ticketEvent) {
        CallGuard.runIfInitialized(() -> subscribeToTicket(ticketId, ticketEvent), ticketEvent);
    }

    /**
     * Unsubscribes from queue state updates.
     * Works in pair with {@link #subscribeToQueueStateUpdates(String[], Consumer, Consumer)} method.
     *
     * @param callerCallback    callback that receives an error, if any.
     * @param queueListCallback the queue update callback registered before.
     */
    public static void unsubscribeFromQueueUpdates(@Nullable Consumer<GliaException> callerCallback,
                                                   @Nullable Consumer<Queue> queueListCallback) {
        CallGuard.runIfInitialized(() -> unsubscribeFromQueues(queueListCallback), callerCallback);
    }

    /**
     * Updates the visitor information.
     *
     * @param visitorInfoObject request instance which contains visitor info data.
     * @param callback the callback that indicates whether the update visitor information request succeeded.
     *                 A null callback value indicates success. If there is an error, the callback value is the exception that occurred.
     */
    public static void updateVisitorInfo(@Nullable VisitorInfoUpdateRequest visitorInfoObject,
                                         @Nullable Consumer<GliaException> callback) {
        CallGuard.runIfInitialized(() -> updateVisitorInfoRequest(visitorInfoObject, callback), callback);
    }

    /**
     * Engagement end errors from clearVisitorSession are ignored on purpose here.
     */
    private static void handleError(GliaException error) {
        // nothing
    }

    private static void endEngagement(Engagement it) {
        it.end(Glia::handleError);
    }

    private static void deliverFileStream(RequestCallback<InputStream> callback, InputStream inputStream) {
        CallGuard.notifySuccess(callback, inputStream);
    }

    private static void failFileFetch(RequestCallback<InputStream> callback, Throwable throwable) {
        CallGuard.notifyError(callback, throwable);
    }

    private static SingleSource<InputStream> createFileRequest(AttachmentFile file, VisitorAuth auth) {
        return components.getVisitorService().downloadAttachment(auth, file);
    }

    /**
     * The source depends on state. An authenticated visitor gets the secure conversations
     * transcript; otherwise the current engagement's chat is used. With neither, an empty array
     * and a null error are returned, so the callback is always answered.
     */
    private static void fetchChatHistory(RequestCallback<ChatMessage[]> it) {
        if (components.getVisitorManager().isAuthenticated()) {
            components.getSecureConversations().fetchChatTranscript(it);
        } else {
            Engagement engagement = getCurrentEngagement().orElse(null);
            if (engagement != null) {
                engagement.getChat().getChatTranscript(it);
            } else {
                it.onResult(new ChatMessage[0], null);
            }
        }
    }

    private static void deliverSiteInfo(RequestCallback<SiteInfo> callback, SiteInfoInternal siteInfoInternal) {
        CallGuard.notifySuccess(callback, siteInfoInternal);
    }

    private static void failSiteInfo(RequestCallback<SiteInfo> callback, Throwable throwable) {
        CallGuard.notifyError(callback, throwable);
    }

    private static void deliverOperator(RequestCallback<Operator> callback, OperatorImpl operator) {
        CallGuard.notifySuccess(callback, operator);
    }

    private static void failOperatorRequest(RequestCallback<Operator> callback, Throwable throwable) {
        CallGuard.notifyError(callback, throwable);
    }

    private static void deliverQueues(RequestCallback<Queue[]> callback, Queue[] queues) {
        CallGuard.notifySuccess(callback, queues);
    }

    private static void failFetchQueues(RequestCallback<Queue[]> callback, Throwable throwable) {
        CallGuard.notifyError(callback, throwable);
    }

    private static void subscribeToQueueStateUpdatesInternal(@NonNull String[] queueIds,
                                                             @NonNull Consumer<GliaException> callback,
                                                             @Nullable Consumer<Queue> updateCallback) {
        queueManager.subscribeToQueueStateUpdates(queueIds, callback, updateCallback);
    }

    private static void unsubscribeFromQueues(@Nullable Consumer<Queue> queueListCallback) {
        queueManager.unsubscribeFromQueueUpdates(queueListCallback);
    }

    /**
     * A null request is reported as INVALID_INPUT only when a callback is given; otherwise it
     * returns silently.
     */
    private static void updateVisitorInfoRequest(VisitorInfoUpdateRequest visitorInfoObject, Consumer<GliaException> callback) {
        if (visitorInfoObject == null) {
            if (callback != null) {
                callback.accept(new GliaException("VisitorInfoUpdateRequest must not be `null`", GliaException.Cause.INVALID_INPUT));
            }
            return;
        }
        components.getVisitorManager().updateVisitorInfo(visitorInfoObject, callback);
    }

    private static void failConsumer(Consumer<GliaException> callerCallback, Throwable throwable) {
        CallGuard.notifyError(callerCallback, throwable);
    }

    /**
     * Runs after the permission request finishes. The push token and events are read at this
     * moment, not when queueing began. pushNotifications is non-null because init has already
     * created it.
     */
    private static void startQueueEngagement(@NonNull String[] queueIds,
                                             @NonNull MediaType mediaType,
                                             @Nullable String operatorId,
                                             @Nullable EngagementOptions engagementOptions,
                                             @NonNull Consumer<GliaException> callback,
                                             Boolean areRequiredPermissionsGranted) {
        if (areRequiredPermissionsGranted) {
            String pushNotificationToken = pushNotifications.getToken();
            Set<PushNotificationEvent> pushNotificationEvents = pushNotifications.getPushEvents();
            queueManager.queueForEngagement(queueIds, mediaType, operatorId, engagementOptions, pushNotificationToken, pushNotificationEvents, callback);
        } else {
            callback.accept(new GliaException("Required permission(s) haven't been granted", GliaException.Cause.PERMISSIONS_DENIED));
        }
    }

    /**
     * Null or UNKNOWN media types fail before any permission request. Example: VIDEO asks for
     * RECORD_AUDIO and CAMERA, AUDIO asks only for RECORD_AUDIO, and any other type asks for
     * nothing.
     */
    private static void checkPermissionsAndQueue(@NonNull MediaType mediaType, @NonNull Consumer<GliaException> callback, int activityCode, @NonNull String[] queueIds, @Nullable String operatorId, @Nullable EngagementOptions engagementOptions) {
        if (mediaType == null || mediaType == MediaType.UNKNOWN) {
            callback.accept(new GliaException("Invalid media type (" + mediaType + ")", GliaException.Cause.INVALID_INPUT));
            return;
        }

        List<String> permissions = new ArrayList<>();
        if (mediaType == MediaType.AUDIO) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        } else if (mediaType == MediaType.VIDEO) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissions.add(Manifest.permission.CAMERA);
        }

        // take(1L) uses only the first activity emitted, so one queueing call asks for permissions
        // once. Errors are passed to the caller's callback.
        components.getCurrentActivityStream().take(1L)
                .flatMap(activity -> requestPermissionsForQueue(activityCode, permissions, activity))
                .subscribe(areRequiredPermissionsGranted -> startQueueEngagement(queueIds, mediaType, operatorId, engagementOptions, callback, areRequiredPermissionsGranted),
                        throwable -> failConsumer(callback, throwable));
    }

    /**
     * The list is copied into a String array because requestPermissions takes an array.
     */
    private static ObservableSource<Boolean> requestPermissionsForQueue(int activityCode, List<String> permissions, Activity activity) {
        return components.getPermissionRequester()
                .requestPermissions(activity, activityCode, permissions.toArray(new String[0]));
    }

    /**
     * A false permission result produces PERMISSIONS_DENIED with a null request object.
     */
    private static void startEngagement(@NonNull String queueId,
                                        @Nullable String operatorId,
                                        @NonNull MediaType mediaType,
                                        @Nullable EngagementOptions engagementOptions,
                                        @NonNull RequestCallback<OutgoingEngagementRequest> callback,
                                        Boolean areRequiredPermissionsGranted) {
        if (areRequiredPermissionsGranted) {
            String pushNotificationToken = pushNotifications.getToken();
            Set<PushNotificationEvent> pushNotificationEvents = pushNotifications.getPushEvents();
            components.getEngagementRepository().requestEngagement(queueId, operatorId, mediaType, engagementOptions, pushNotificationToken, pushNotificationEvents, callback);
        } else {
            callback.onResult(null, new GliaException("Required permissions haven't been granted", GliaException.Cause.PERMISSIONS_DENIED));
        }
    }

    /**
     * The media type is checked first, then queueId must pass UuidValidator. Both failures reach
     * the callback with a null result.
     */
    private static void checkPermissionsAndRequestEngagement(@NonNull MediaType mediaType, @NonNull RequestCallback<OutgoingEngagementRequest> callback, @NonNull String queueId, int activityCode, @Nullable String operatorId, @Nullable EngagementOptions engagementOptions) {
        if (mediaType == null || mediaType == MediaType.UNKNOWN) {
            callback.onResult(null, new GliaException("Invalid media type (" + mediaType + ")", GliaException.Cause.INVALID_INPUT));
            return;
        } else if (!UuidValidator.isValid(queueId)) {
            callback.onResult(null, new GliaException("Invalid operator ID", GliaException.Cause.INVALID_INPUT));
            return;
        }

        List<String> permissions = new ArrayList<>();
        if (mediaType == MediaType.AUDIO) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        } else if (mediaType == MediaType.VIDEO) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissions.add(Manifest.permission.CAMERA);
        }

        // As in checkPermissionsAndQueue, permissions are requested once against the first emitted
        // activity.
        components.getCurrentActivityStream().take(1L)
                .flatMap(activity -> requestPermissionsForEngagement(activityCode, permissions, activity))
                .subscribe(areRequiredPermissionsGranted -> startEngagement(queueId, operatorId, mediaType, engagementOptions, callback, areRequiredPermissionsGranted),
                        throwable -> failPermissionRequest(callback, throwable));
    }

    private static void failPermissionRequest(RequestCallback<OutgoingEngagementRequest> callback, Throwable throwable) {
        CallGuard.notifyError(callback, throwable);
    }

    private static ObservableSource<Boolean> requestPermissionsForEngagement(int activityCode, List<String> permissions, Activity activity) {
        return components.getPermissionRequester()
                .requestPermissions(activity, activityCode, permissions.toArray(new String[0]));
    }

    /**
     * The first argument is sent as the single queue ID, and the operator and options are null.
     */
    private static void queueEngagementInternal(@NonNull String operatorId, @Nullable Engagement.MediaType mediaType, @Nullable Consumer<GliaException> callback) {
        String pushNotificationToken = pushNotifications.getToken();
        Set<PushNotificationEvent> pushNotificationEvents = pushNotifications.getPushEvents();

        queueManager.queueForEngagement(new String[]{operatorId}, mediaType, null, null, pushNotificationToken, pushNotificationEvents, callback);
    }

    private static void notifyConsumerError(Consumer<GliaException> callerCallback, Throwable it) {
        CallGuard.notifyError(callerCallback, it);
    }

    /**
     * Cancels the queue ticket with the given ID.
     *
     * @param consumer Callback to notify about the result.
     */
    private static void cancelQueueTicketRequest(@NonNull String queueTicketId, @Nullable Consumer<GliaException> consumer) {
        queueManager.cancelQueueTicket(queueTicketId, consumer);
    }

    private static void subscribeToTicketUpdatesNotUsed() {
    }

    private static void cancelEngagementRequestInternal(@NonNull String engagementRequestId, @Nullable Consumer<GliaException> callback) {
        components.getEngagementRepository().cancelEngagement(engagementRequestId, callback);
    }

    /**
     * The callback is called on completion with no error, or on failure with the error.
     */
    private static void submitSurveyAnswersInternal(@NonNull String engagementId, @NonNull String queueId, @NonNull List<Survey.Answer> answers, @NonNull Consumer<GliaException> callback) {
        //noinspection ResultOfMethodCallIgnored
        components.getSurveySubmitter()
                .submitSurvey(engagementId, queueId, answers)
                .subscribe(() -> completeConsumer(callback), it -> notifyConsumerError(callback, it));
    }

    private static void completeConsumer(Consumer<GliaException> callback) {
        CallGuard.notifyEmpty(callback);
    }

    /**
     * Queues the visitor for a text engagement with the given queue.
     *
     * @param consumer Callback to notify about the result.
     */
    private static void queueTextEngagement(@NonNull String queueId, @Nullable String operatorId, @Nullable Consumer<GliaException> consumer) {
        // A text engagement always uses TEXT and no engagement options. The push token and events
        // are read when the call is made.
        String pushNotificationToken = pushNotifications.getToken();
        Set<PushNotificationEvent> pushNotificationEvents = pushNotifications.getPushEvents();

        queueManager.queueForEngagement(new String[]{queueId}, Engagement.MediaType.TEXT, operatorId, null, pushNotificationToken, pushNotificationEvents, consumer);
    }

    private static void subscribeToTicket(@NonNull String ticketId, RequestCallback<QueueTicket> siteListener) {
        queueManager.subscribeToQueueTicketUpdates(ticketId, siteListener);
    }

    private static void fetchSiteInfo(@NonNull RequestCallback<SiteInfo> siteListener) {
        components.getSiteRepository().fetchAuthToken()
                .subscribe(siteInfoInternal -> deliverSiteInfo(siteListener, siteInfoInternal),
                        throwable -> failSiteInfo(siteListener, throwable));
    }

    /**
     * Sends an engagement request for the given queue without a media type check or permission request.
     */
    private static void requestEngagementAsync(@NonNull String queueId, @Nullable String operatorId, @NonNull RequestCallback<OutgoingEngagementRequest> callback) {
        components.getEngagementRepository().requestTextEngagement(queueId, operatorId, callback);
    }

    private static void getOperatorInternal(@NonNull String queueId, @NonNull RequestCallback<Operator> callback) {
        components.getChatManager().callWithToken(queueId)
                .subscribe(operator -> deliverOperator(callback, operator),
                        throwable -> failOperatorRequest(callback, throwable));
    }

    /**
     * Null and deleted files fail before any network call, and each failure is reported only when
     * a callback is given. The visitor auth is obtained first, then the file is fetched with it.
     */
    private static void fetchAttachmentFile(@Nullable AttachmentFile file, @Nullable RequestCallback<InputStream> callback) {
        if (file == null) {
            if (callback != null) {
                callback.onResult(null, new GliaException("File must not be null", GliaException.Cause.INVALID_INPUT));
            }
            return;
        } else if (file.isDeleted()) {
            if (callback != null) {
                callback.onResult(null, new GliaException("File is deleted", GliaException.Cause.FILE_UNAVAILABLE));
            }
            return;
        }

        //noinspection ResultOfMethodCallIgnored
        components.getVisitorManager().visitorSingle()
                .flatMap(it -> createFileRequest(file, it))
                .subscribe(inputStream -> deliverFileStream(callback, inputStream),
                        throwable -> failFileFetch(callback, throwable));
    }

    /**
     * Global RxJava error handler. Expected failures are ignored, programming errors are passed
     * to the thread's uncaught exception handler, and anything else is logged.
     */
    private static void handleRxError(Throwable err) {
        // Only one level of wrapping is removed, so the checks below test the cause, not the
        // wrapper.
        if (err instanceof UndeliverableException) {
            err = err.getCause();
        }
        if (err instanceof IOException) {
            return;
        }
        if (err instanceof InterruptedException) {
            return;
        }
        if (err instanceof RequestErrors.IgnoredException) {
            return;
        }
        if (err instanceof NullPointerException || err instanceof IllegalArgumentException) {
            passToUncaughtHandler(err);
            return;
        }
        if (err instanceof IllegalStateException) {
            passToUncaughtHandler(err);
            return;
        }
        if (err instanceof GliaException && ((GliaException) err).cause == GliaException.Cause.NETWORK_TIMEOUT) {
            return;
        }
        logUndeliverableException(err);
    }

    private static void fetchQueues(@NonNull RequestCallback<Queue[]> queuesListener) {
        //noinspection ResultOfMethodCallIgnored
        queueManager.fetchQueues()
                .subscribe(queues -> deliverQueues(queuesListener, queues),
                        throwable -> failFetchQueues(queuesListener, throwable));
    }

    /**
     * When the current thread has no uncaught exception handler, the error is dropped without
     * logging.
     */
    private static void passToUncaughtHandler(@NonNull Throwable throwable) {
        var uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * To allow an engagement to start through the predefined queues, pass the queues into the queueing mechanism.
     *
     * @param queueIds          The list of queue IDs.
     * @param mediaType         The media type requested by the engagement.
     * @param operatorId        The specific operator ID for engagements.
     * @param engagementOptions The engagement configuration options.
     * @param activityCode      A request code passed in {@link Activity#requestPermissions(String[], int)}
     * @param callback          The callback that notifies the integrator about the queueing result.
     */
    @SuppressWarnings("CheckResult")
    @SuppressLint({"CheckResult", "RxJava2SubscribeMissingOnError"})
    // Exceptions inside job delivered with correspond callback. Error event handler enough.
    public static void queueForEngagement(@NonNull String[] queueIds, @NonNull MediaType mediaType, @Nullable String operatorId, @Nullable EngagementOptions engagementOptions, int activityCode, @NonNull Consumer<GliaException> callback) {
        // One overload handles both single and multiple queue IDs; the single-ID version wraps its
        // ID into an array.
        CallGuard.runIfInitialized(() -> checkPermissionsAndQueue(mediaType, callback, activityCode, queueIds, operatorId, engagementOptions), callback);
    }

    /**
     * To allow an engagement to start through the predefined queue.
     *
     * @param queueId           The queue ID.
     * @param mediaType         The media type requested by the engagement.
     * @param operatorId        The specific operator ID for engagements.
     * @param engagementOptions The engagement configuration options.
     * @param activityCode      A request code passed in {@link Activity#requestPermissions(String[], int)}.
     * @param callback          The callback that notifies the integrator about the queueing result.
     */
    public static void queueForEngagement(@NonNull String queueId, @NonNull MediaType mediaType, @Nullable String operatorId, @Nullable EngagementOptions engagementOptions, int activityCode, @NonNull Consumer<GliaException> callback) {
        Glia.queueForEngagement(new String[]{queueId}, mediaType, operatorId, engagementOptions, activityCode, callback);
    }

    /**
     * Initiates an engagement with the given queue. The method checks the media type,
     * requests the required permissions and sends the engagement request.
     *
     * @param queueId           The queue ID that filters operators to participate in the engagement.
     * @param operatorId        The specified operator for the engagements.
     * @param mediaType         The media type requested by the engagement.
     * @param engagementOptions The engagement configuration options.
     * @param activityCode      A request code passed in {@link Activity#requestPermissions(String[], int)}.
     * @param callback          The callback that returns an OutgoingEngagementRequest.
     *                          If there is an error, the callback invokes with the {@link GliaException} object.
     */
    @SuppressLint({"CheckResult", "RxJava2SubscribeMissingOnError"})
    @SuppressWarnings("CheckResult")
    public static void requestEngagement(@NonNull String queueId, @Nullable String operatorId, @NonNull MediaType mediaType, @Nullable EngagementOptions engagementOptions, int activityCode, @NonNull RequestCallback<OutgoingEngagementRequest> callback) {
        CallGuard.runIfInitialized(() -> checkPermissionsAndRequestEngagement(mediaType, callback, queueId, activityCode, operatorId, engagementOptions), callback);
    }

    /**
     * Initiates a text engagement with the given queue.
     *
     * @param queueId    The queue ID that filters operators to participate in the engagement.
     * @param operatorId The specified operator for the engagements.
     * @param callback   The callback that returns an OutgoingEngagementRequest.
     *                   If there is an error, the callback invokes with the {@link GliaException} object.
     */
    public static void requestEngagement(@NonNull String queueId, @Nullable String operatorId, @NonNull RequestCallback<OutgoingEngagementRequest> callback) {
        CallGuard.runIfInitialized(() -> requestEngagementAsync(queueId, operatorId, callback), callback);
    }

    /**
     * @deprecated Use {@link #queueForEngagement(String, MediaType, String, EngagementOptions, int, Consumer)} instead.
     */
    @Deprecated(since = "0.21.0")
    public static void queueForEngagement(@NonNull String queueId, @NonNull MediaType mediaType, @NonNull VisitorContext visitorContext, int activityCode, @NonNull Consumer<GliaException> queueListener) {
        Logger2.logDeprecatedMethodUse("Glia", "queueForEngagement(String, Engagement.MediaType, VisitorContext, int, Consumer<GliaException>)");
        // The visitorContext is passed to another deprecated overload, which drops it.
        queueForEngagement(queueId, mediaType, visitorContext, null, activityCode, queueListener);
    }

    @Deprecated(since = "0.20.0")
    public static void queueForEngagement(@NonNull String operatorId, @Nullable MediaType mediaType, @NonNull VisitorContext visitorContext, @Nullable Consumer<GliaException> queueListener) {
        Logger2.logDeprecatedMethodUse("Glia", "queueForEngagement(String, Engagement.MediaType, VisitorContext, Consumer<GliaException>)");
        CallGuard.runIfInitialized(() -> queueEngagementInternal(operatorId, mediaType, queueListener), queueListener);
    }

    /**
     * @deprecated Use the {@link #requestEngagement(String, String, MediaType, EngagementOptions, int, RequestCallback)} method.
     */
    @Deprecated(since = "0.21.0")
    public static void requestEngagement(@NonNull String queueId, @NonNull VisitorContext visitorContext, @NonNull MediaType mediaType, int activityCode, @NonNull RequestCallback<OutgoingEngagementRequest> callback) {
        Logger2.logDeprecatedMethodUse("Glia", "requestEngagement(String , VisitorContext, Engagement.MediaType, int, RequestCallback<OutgoingEngagementRequest>)");
        // The visitorContext reaches another deprecated overload, which drops it.
        requestEngagement(queueId, visitorContext, mediaType, null, activityCode, callback);
    }

    /**
     * @deprecated Use the {@link #requestEngagement(String, String, RequestCallback)} method.
     */
    @Deprecated(forRemoval = true, since = "0.24.5")
    public static void requestEngagement(@NonNull String operatorId, @NonNull VisitorContext visitorContext, @NonNull RequestCallback<OutgoingEngagementRequest> callback) {
        Logger2.logDeprecatedMethodUse("Glia", "requestEngagement(String, VisitorContext, RequestCallback<OutgoingEngagementRequest>)");
        // The cast selects the (String, String, RequestCallback) overload; operatorId is sent as
        // the queue ID.
        requestEngagement(operatorId, (String) null, callback);
    }

    /**
     * @deprecated Use the {@link #queueForEngagement(String, MediaType, String, EngagementOptions, int, Consumer)} instead.
     */
    @Deprecated(forRemoval = true, since = "0.24.5")
    public static void queueForEngagement(@NonNull String queueId, @NonNull MediaType mediaType, @NonNull VisitorContext visitorContext, @Nullable EngagementOptions engagementOptions, int activityCode, @NonNull Consumer<GliaException> queueListener) {
        Logger2.logDeprecatedMethodUse("Glia", "queueForEngagement(String, Engagement.MediaType, VisitorContext, EngagementOptions, int, Consumer<GliaException>)");
        // The cast selects the overload that takes an operator ID, so no operator is set.
        queueForEngagement(queueId, mediaType, (String) null, engagementOptions, activityCode, queueListener);
    }

    /**
     * @deprecated Use the {@link #requestEngagement(String, String, MediaType, EngagementOptions, int, RequestCallback)} method.
     */
    @Deprecated(forRemoval = true, since = "0.24.5")
    public static void requestEngagement(@NonNull String operatorId, @NonNull VisitorContext visitorContext, @NonNull MediaType mediaType, @Nullable EngagementOptions engagementOptions, int activityCode, @NonNull RequestCallback<OutgoingEngagementRequest> callback) {
        Logger2.logDeprecatedMethodUse("Glia", "requestEngagement(String, VisitorContext, Engagement.MediaType, EngagementOptions, int, RequestCallback<OutgoingEngagementRequest>)");
        // The cast selects the non-deprecated overload, and the first argument is sent as the
        // queue ID.
        requestEngagement(operatorId, (String) null, mediaType, engagementOptions, activityCode, callback);
    }

    /**
     * Shared event keys for on and off; each is created once when the class loads.
     */
    public static final class Events {
        public static final OmnicoreEngagementEvent ENGAGEMENT = new OmnicoreEngagementEvent();
        public static final OmnicoreQueueTicketEvent QUEUE_TICKET = new OmnicoreQueueTicketEvent();
        public static final OmnicoreChatMessageEvent CHAT_MESSAGE = new OmnicoreChatMessageEvent();

        private Events() {
        }
    }

    /**
     * Names an event and the type of value delivered to its listeners.
     */
    public interface OmnicoreEvent<T> {
        String getName();

        Class getType();
    }
}
