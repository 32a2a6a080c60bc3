/*
 * Picks the live observation frame rate from the site's FPS settings and whether the network is
 * metered. The rate is recomputed each time the network state changes.
 */
package com.zenrolix

import com.zenrolix.NetworkMonitor.NetworkState
import com.zenrolix.androidsdk.site.SiteInfo
import io.reactivex.rxjava3.core.Observable

internal class LiveObservationFrameRateUseCase(
    private val siteRepository: OperatorRepository,
    private val networkState: Observable<NetworkState>
) {
    /**
     * combineLatest emits only after both sources have emitted. The site fetch is a Single and
     * emits once, so every later network state reuses that same site result.
     */
    fun observeFrameRate(): Observable<Int> =
        Observable
            .combineLatest(networkState, siteRepository.fetchEngagementState().toObservable()) { networkState: NetworkState, site: Result<SiteInfoInternal> ->
                computeFrameRate(networkState, site)
            }

    /**
     * A failed site result and missing settings both lead to DEFAULT_FPS, which is 10. Otherwise a
     * metered state returns settings.forMeteredInternet() and any other state returns
     * forUnlimitedInternet().
     */
    fun computeFrameRate(state: NetworkState, site: Result<SiteInfoInternal>): Int {
        val siteInfo = site.getOrNull()
        val settings: SiteInfo.ObservationFpsSettings? = siteInfo?.observationFpsSettings

        return if (settings == null) {
            Logger2.b(TAG, "ObservationFpsSettings are not provided... Applying default FPS")
            DEFAULT_FPS
        } else {
            if (state.isMetered) {
                Logger2.b(TAG, "Applying FPS settings for metered network")
                settings.forMeteredInternet()
            } else {
                Logger2.b(TAG, "Applying FPS settings for unlimited network")
                settings.forUnlimitedInternet()
            }
        }
    }

    companion object {
        const val TAG: String = "Glia:LiveObservationFrameRateUseCase"
        const val DEFAULT_FPS: Int = 10
    }
}
