/*
 * Connects Firebase Cloud Messaging to the SDK's push notification interface. setUp checks that
 * the Firebase messaging class can be loaded and that the app declares a messaging service, then
 * asks Firebase for a registration token. A token from that request or from updateFcmToken goes
 * into a BehaviorSubject. Incoming remote messages and bundles from an opened notification are
 * parsed into PushMessageImpl objects and published on a second subject. The constructor registers
 * both streams with an EventProxy under named events, and on and off attach or detach listeners
 * there. The subscribed event set is kept apart and replaced whole by each subscribeTo call.
 */
package com.zenrolix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.zenrolix.androidsdk.fcm.GliaPushMessage;
import com.zenrolix.androidsdk.fcm.PushNotificationEvent;
import com.zenrolix.androidsdk.fcm.PushNotificationType;
import com.zenrolix.androidsdk.fcm.PushNotifications;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import com.google.android.gms.tasks.Task;
import io.reactivex.rxjava3.core.Observable;

public class FcmPushNotifications implements PushNotifications {

    /**
     * Starts as Optional.empty, so getValue is never null and getToken returns null until a token
     * arrives.
     */
    private final BehaviorSubject<Optional<String>> tokenSubject;
    private final Subject<PushMessageImpl> messageSubject;
    private final PushMessageParser messageParser;
    private final EventProxy eventDispatcher = new EventProxy();

    /**
     * Never mutated in place; subscribeTo swaps in a new set, and getPushEvents hands out the
     * current one directly.
     */
    private Set<PushNotificationEvent> subscribedEvents = new HashSet<>();

    private boolean isFirebaseAvailable() {
        boolean onFirebaseAvailable = true;
        try {
            // A missing library surfaces as ClassNotFoundException, which is caught and turned
            // into false.
            Class<?> firebaseClass = Class.forName("com.google.firebase.messaging.FirebaseMessagingService");
            if (firebaseClass == null) {
                onFirebaseAvailable = false;
            }
        } catch (ClassNotFoundException e) {
            onFirebaseAvailable = false;
        }

        return onFirebaseAvailable;
    }

    // Checks whether the app declares a messaging service other than Firebase's default one
    private boolean hasFirebaseService(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");

        // Limiting the intent to this app's package means only services declared by the app itself
        // can match.
        intent.setPackage(context.getPackageName());

        return pm.queryIntentServices(intent, 131072).stream()
                .anyMatch(FcmPushNotifications::isNotOurService);
    }

    /**
     * True for every service whose class name differs from Firebase's default messaging service
     * class.
     */
    private static boolean isNotOurService(ResolveInfo resolveInfo) {
        return !resolveInfo.serviceInfo.name.equals("com.google.firebase.messaging.FirebaseMessagingService");
    }

    private void fetchFcmToken() {
        try {
            // The token request is asynchronous; its result reaches handleTokenResult later. An
            // exception thrown while starting it is logged, not rethrown.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::handleTokenResult);
        } catch (Exception e) {
            Logger2.error("Glia:PushNotifications", "Failed to interact with the FirebaseMessaging. Please make sure that the push notifications are configured correctly.");
        }
    }

    private void handleTokenResult(Task task) {
        // A failed task or a null result only logs, so the previously stored token stays in place.
        if(task.isSuccessful() && task.getResult() != null) {
            updateFcmToken((String) task.getResult());
        } else {
            Logger2.error("Glia:PushNotifications", "Fetching FCM registration token failed");
        }
    }

    @Override
    public Set<PushNotificationEvent> getPushEvents() {
        return subscribedEvents;
    }

    @Override
    public void subscribeTo(Context context, Collection<PushNotificationType> pushNotificationTypes) {
        this.subscribedEvents = toEvents(context, pushNotificationTypes);
    }

    @Override
    public void subscribeTo(Collection<PushNotificationEvent> events) {
        this.subscribedEvents = new HashSet<>(events);
    }

    public static Set<PushNotificationEvent> defaultEvents(Context context) {
        // Resolves the display string of START, MESSAGE and TRANSFER from the context's resources.
        return toEvents(context,
                Arrays.asList(PushNotificationType.START,
                        PushNotificationType.MESSAGE,
                        PushNotificationType.TRANSFER));
    }

    private static Set<PushNotificationEvent> toEvents(Context context, Collection<PushNotificationType> pushNotificationTypes) {
        return pushNotificationTypes.stream()
                    .map(type -> toEvent(context, type))
                    .collect(Collectors.toSet());
    }

    private static PushNotificationEvent toEvent(Context context, PushNotificationType pushNotificationType) {
        // The event's label comes from the string resource tied to the type, so the context must
        // resolve that resource id.
        return new PushNotificationEvent(pushNotificationType, context.getString(pushNotificationType.getStringResId()));
    }

    @Override
    public String getToken() {
        return tokenSubject.getValue().orElse(null);
    }

    public void setUp(Context context) {

        // The order matters: both checks must pass before a token is requested, and either failure
        // returns early with only a warning.
        if (!isFirebaseAvailable()) {
            Logger2.warning("Glia:PushNotifications", "The firebase-messaging dependency is not installed. Stopping setup the push notifications for Glia.");
            return;
        }

        if (!hasFirebaseService(context)) {
            Logger2.warning("Glia:PushNotifications", "A FirebaseMessagingService is not configured in the AndroidManifest. Stopping setup the push notifications for Glia.");
            return;
        }

        fetchFcmToken();
    }

    @Override
    public void updateFcmToken(String newToken) {
        // A null token is stored as Optional.empty, which getToken reports as null.
        tokenSubject.onNext(Optional.ofNullable(newToken));
    }

    FcmPushNotifications(PushMessageParser messageParser) {
        this.tokenSubject = BehaviorSubject.createDefault(Optional.empty());
        this.messageSubject = PublishSubject.create();
        this.messageParser = messageParser;

        // skip(1) drops the value the BehaviorSubject replays on subscription, so listeners see
        // only later updates. Empty maps to "", and distinctUntilChanged collapses repeats, for
        // example the same token set twice fires once.
        this.eventDispatcher.addObservable(PushNotifications.Events.FCM_TOKEN.getName(),
                tokenSubject.skip(1)
                            .map(FcmPushNotifications::unwrapOptional)
                            .distinctUntilChanged());
        this.eventDispatcher.addObservable(PushNotifications.Events.FCM_MESSAGE.getName(), messageSubject);
    }

    public FcmPushNotifications() {
        this(new PushMessageParser());
    }

    private static String unwrapOptional(Optional<String> tokenOptional) {
        return tokenOptional.orElse("");
    }

    public Observable<Optional<String>> getTokenStream() {
        // Unlike the listener stream, this one includes the current value on subscription and
        // keeps the Optional wrapper.
        return tokenSubject.distinctUntilChanged();
    }

    @Override
    public void onNewMessage(RemoteMessage remoteMessage) {
        // Messages arriving while the app runs are tagged NOTIFICATION_RECEIVED and published to
        // message listeners.
        PushMessageImpl pushMessage = buildPushMessage(messageParser.parseMessage(remoteMessage), GliaPushMessage.Action.NOTIFICATION_RECEIVED);
        messageSubject.onNext(pushMessage);
    }

    @Override
    public GliaPushMessage handleOnMainActivityCreate(Bundle params) {
        PushNotificationPayload payload = messageParser.parseBundle(params);

        // A bundle the parser can't read returns null without publishing anything.
        if (payload == null) {
            return null;
        }

        PushMessageImpl pushMessage = buildPushMessage(payload, GliaPushMessage.Action.NOTIFICATION_OPENED);
        messageSubject.onNext(pushMessage);
        return pushMessage;
    }

    public PushMessageImpl buildPushMessage(PushNotificationPayload pushNotificationPayload, GliaPushMessage.Action action) {
        // A MESSAGE type always yields CHAT_MESSAGE. Otherwise a device token equal to
        // "queued_message.created" yields QUEUED_MESSAGE, and anything else stays UNIDENTIFIED.
        GliaPushMessage.PushType pushType = GliaPushMessage.PushType.UNIDENTIFIED;
        if (pushNotificationPayload.getType() == PushNotificationType.MESSAGE) {
            pushType = GliaPushMessage.PushType.CHAT_MESSAGE;
        } else if ("queued_message.created".equals(pushNotificationPayload.getDeviceToken())) {
            pushType = GliaPushMessage.PushType.QUEUED_MESSAGE;
        }

        return new PushMessageImpl(action, pushType);
    }

    @Override
    public void on(PushNotificationsEvent pushNotificationsEvent, Consumer listener) {
        // The event's type is passed along with its name, so the proxy can route the listener to
        // the stream registered under that name.
        this.eventDispatcher.addListener(pushNotificationsEvent.getName(), pushNotificationsEvent.getType(), listener);
    }

    @Override
    public void off(PushNotificationsEvent pushNotificationsEvent, Consumer listener) {
        this.eventDispatcher.removeListener(pushNotificationsEvent.getName(), listener);
    }
}
