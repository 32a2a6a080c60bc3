/*
 * Tracks the device's default network by registering itself as a ConnectivityManager
 * default-network callback during construction and turning each onAvailable or onLost into a
 * NetworkState pushed into a BehaviorProcessor. networkState exposes that processor as an
 * Observable, so a new subscriber first receives the latest state, if one has been pushed yet.
 */
package com.zenrolix

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.rxjava3.core.Observable

internal class NetworkMonitor(context: Context) : ConnectivityManager.NetworkCallback() {

    private val connectivityManagerLazy: Lazy<ConnectivityManager> =
        lazy { context.getSystemService(ConnectivityManager::class.java)!! }

    private val connectivityManager: ConnectivityManager
        get() = connectivityManagerLazy.value

    /**
     * Declared before the init block so it is already initialized when registration fails or a
     * callback arrives.
     */
    private val stateSubject: io.reactivex.rxjava3.processors.BehaviorProcessor<NetworkState> =
        io.reactivex.rxjava3.processors.BehaviorProcessor.create()

    init {
        val manager = connectivityManager
        // The state is unknown when the callback can't be registered
        kotlin.runCatching {
            manager.registerDefaultNetworkCallback(this)
        }.onFailure {
            stateSubject.onNext(NetworkState.UnknownNetworkState)
        }
    }

    val networkState: Observable<NetworkState> get() = stateSubject.toObservable()

    sealed class NetworkState(private val description: String) {

        abstract val isMetered: Boolean
        // True for every state except DisconnectedNetworkState, including UnknownNetworkState.
        val isConnected: Boolean get() = this !== DisconnectedNetworkState

        // For example WiFi(false) gives "WI-FI Network, metered: false".
        val customDescription get() = "$description, metered: $isMetered"

        object UnknownNetworkState : NetworkState("Unknown Network") {
            /**
             * An unknown network is treated as metered.
             */
            override val isMetered: Boolean = true
        }

        object DisconnectedNetworkState : NetworkState("Disconnected Network") {
            override val isMetered: Boolean = false
        }

        data class WiFi(override val isMetered: Boolean) :
            NetworkState("WI-FI Network")

        data class Bluetooth(override val isMetered: Boolean) :
            NetworkState("Bluetooth Network")

        data class Ethernet(override val isMetered: Boolean) :
            NetworkState("Ethernet Network")

        data class Cellular(override val isMetered: Boolean) :
            NetworkState("Cellular Network")
    }

    override fun onAvailable(network: Network) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        if (networkCapabilities == null) {
            stateSubject.onNext(NetworkState.UnknownNetworkState)
            return
        }
        val isMetered =
            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        // Transports are checked in this order, so a network reporting both Wi-Fi and cellular is
        // reported as WiFi; a network with none of the four gives UnknownNetworkState.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            stateSubject.onNext(NetworkState.WiFi(isMetered))
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            stateSubject.onNext(NetworkState.Cellular(isMetered))
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            stateSubject.onNext(NetworkState.Bluetooth(isMetered))
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            stateSubject.onNext(NetworkState.Ethernet(isMetered))
        } else {
            stateSubject.onNext(NetworkState.UnknownNetworkState)
        }
    }

    override fun onLost(network: Network) {
        // Any lost default network maps to DisconnectedNetworkState until the next onAvailable
        // replaces it.
        stateSubject.onNext(NetworkState.DisconnectedNetworkState)
    }
}
