/*
 * Describes the media event that carries a MediaUpgradeOffer, pairing the fixed name
 * "media-upgrade-offer-event" with the payload class returned from getType.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.comms.MediaUpgradeOffer;

/** A {@link Media.MediaEvent} of
 * {@link #getType()} {@link com.zenrolix.androidsdk.comms.MediaUpgradeOffer}
 */
public class MediaUpgradeOfferEvent implements Media.MediaEvent<MediaUpgradeOffer> {

    @NonNull
    @Override public String getName() {
        return "media-upgrade-offer-event";
    }

    @NonNull
    @Override public Class<MediaUpgradeOffer> getType() {
        return MediaUpgradeOffer.class;
    }
}
