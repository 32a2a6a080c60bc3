/*
 * Forwards pause and resume to the live observation of the current engagement. When no engagement
 * is current, both calls do nothing.
 */
package com.zenrolix

import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.Glia
import com.zenrolix.androidsdk.liveobservation.LiveObservation

class EngagementLiveObservation : LiveObservation {

    override fun pause() {
        Glia.getCurrentEngagement().ifPresent { engagement: Engagement ->
            engagement.liveObservation.pause()
        }
    }

    override fun resume() {
        Glia.getCurrentEngagement().ifPresent { engagement: Engagement ->
            engagement.liveObservation.resume()
        }
    }
}
