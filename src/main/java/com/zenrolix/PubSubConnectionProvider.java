/*
 * Turns the network-state stream into a stream of PubSub connections. Each connected state fetches
 * the visitor and builds a PubSubManager authenticated with the visitor's access token. When the
 * next manager arrives, the previous one is disconnected. The chain is started once per call and
 * replays the latest manager to new subscribers.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import java.util.Collections;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import com.zenrolix.NetworkMonitor.NetworkState;
import io.reactivex.rxjava3.observables.ConnectableObservable;

public class PubSubConnectionProvider {
    private final BaseUrlProvider configuration;
    private final SdkEnvironment authState;
    private final VisitorManager visitorService;

    public PubSubConnectionProvider(BaseUrlProvider baseUrlProvider, VisitorManager visitorService, @NonNull SdkEnvironment engagementState) {
        this.visitorService = visitorService;
        this.configuration = baseUrlProvider;
        this.authState = engagementState;
    }

    PubSubManager createPubSub(VisitorAuth visitorAuth) {
        // The access token travels as the socket's "access_token" parameter, and the visitor id is
        // kept on the manager.
        return new PubSubManager(this.configuration.getPubsubUrl(), Collections.singletonMap("access_token", visitorAuth.getAccessToken()), visitorAuth.getId());
    }

    public Observable<PubSubManager> observeConnection() {
        // replay(1) plus connect() start the chain at once, so late subscribers get the current
        // manager instead of triggering another visitor fetch; scan passes the first manager
        // through untouched and disconnects only from the second one on.
        ConnectableObservable connection = this.authState.getNetworkStateStream()
                .filter(state -> state.isConnected())
                .flatMap(state -> fetchVisitor(state))
                .map(auth -> createPubSub((VisitorAuth) auth))
                .scan((previous, next) -> replaceConnection((PubSubManager) previous, (PubSubManager) next))
                .replay(1);
        connection.connect();
        return connection;
    }

    private ObservableSource fetchVisitor(NetworkState networkState) {
        // The network state itself is ignored; it only triggers a fresh visitor lookup.
        return this.visitorService.getVisitor();
    }

    // Disconnects the previous connection once a new one replaces it.
    private PubSubManager replaceConnection(PubSubManager pubSubManager, PubSubManager pubSubManager2) {
        pubSubManager.disconnect();
        return pubSubManager2;
    }
}
