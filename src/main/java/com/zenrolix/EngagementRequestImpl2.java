/*
 * Tracks one engagement request by its id. On construction it subscribes to the engagement
 * service's outcome stream for that id and pushes each outcome into a replay subject that holds
 * only the latest value. The subject is registered on a private EventProxy under the OUTCOME event
 * name, and on/off add or remove listeners on that proxy by event name. getOutcome reads the last
 * stored outcome directly from the subject.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.EngagementRequest;

import java.util.Optional;
import java.util.function.Consumer;

import io.reactivex.rxjava3.subjects.ReplaySubject;

public class EngagementRequestImpl2 implements EngagementRequest {
    public static final String TAG = "Glia:" + EngagementRequest.class.getSimpleName();
    private final String engagementId;
    private final EngagementApi engagementService;
    private final EventProxy eventBus;
    /**
     * Size 1 keeps only the most recent outcome, which is what getOutcome returns; it stays empty
     * until the first outcome arrives.
     */
    private final ReplaySubject outcomeSubject = ReplaySubject.createWithSize(1);

    public EngagementRequestImpl2(String str, EngagementApi engagementApi) {
        this.engagementId = str;
        this.engagementService = engagementApi;
        EventProxy eventProxy = new EventProxy();
        this.eventBus = eventProxy;
        eventProxy.addObservable(EngagementRequest.Events.OUTCOME.getName(), this.outcomeSubject);
        requestOutcome(str);
    }

    private void requestOutcome(String str) {
        this.engagementService.observeOutcome(str).subscribe(
                outcome -> onOutcome((EngagementRequest.Outcome) outcome),
                th -> onOutcomeError((Throwable) th));
    }

    /**
     * Errors are only logged; outcomeSubject is neither completed nor errored, so getOutcome
     * simply stays empty.
     */
    private static void onOutcomeError(Throwable th) {
        Logger2.log(TAG, "Error listening for Engagement Request outcome", th);
    }

    @Override
    public String getId() {
        return this.engagementId;
    }

    @Override
    public void off(EngagementRequest.EngagementRequestEvent engagementRequestEvent, Runnable runnable) {
        this.eventBus.removeRunnable(engagementRequestEvent.getName(), runnable);
    }

    @Override
    public void on(EngagementRequest.EngagementRequestEvent engagementRequestEvent, Runnable runnable) {
        this.eventBus.addRunnable(engagementRequestEvent.getName(), runnable);
    }

    @Override
    public Optional<EngagementRequest.Outcome> getOutcome() {
        // getValue is null before any outcome, which becomes Optional.empty().
        return Optional.ofNullable((EngagementRequest.Outcome) this.outcomeSubject.getValue());
    }

    @Override
    public void off(EngagementRequest.EngagementRequestEvent engagementRequestEvent, Consumer consumer) {
        this.eventBus.removeListener(engagementRequestEvent.getName(), consumer);
    }

    @Override
    public void on(EngagementRequest.EngagementRequestEvent engagementRequestEvent, Consumer consumer) {
        // The Consumer overload also hands the event's type to the proxy, besides the name that
        // the Runnable overloads use.
        this.eventBus.addListener(engagementRequestEvent.getName(), engagementRequestEvent.getType(), consumer);
    }

    /**
     * synchronized so outcomes arriving on different threads reach onNext one at a time, as RxJava
     * subjects require serialized calls.
     */
    private synchronized void onOutcome(EngagementRequest.Outcome outcome) {
        this.outcomeSubject.onNext(outcome);
    }

    EngagementApi getEngagementService() {
        return this.engagementService;
    }
}
