package com.zenrolix.androidsdk.comms;

import com.zenrolix.androidsdk.GliaException;

import java.util.function.Consumer;

/**
 * Describes visitor audio or video upgrade offer.
 */
public abstract class MediaUpgradeOffer {

    /**
     * Both directions are stored exactly as passed; null is not rejected here.
     */
    protected MediaUpgradeOffer(MediaDirection audio, MediaDirection video) {
        this.audio = audio;
        this.video = video;
    }

    /**
     * Accept visitor media upgrade offer.
     *
     * @param completion Provided if an error occurred.
     */
    public abstract void accept(Consumer<GliaException> completion);

    /**
     * Decline visitor media upgrade offer.
     *
     * @param completion Provided if an error occurred.
     */
    public abstract void decline(Consumer<GliaException> completion);

    /**
     * Public final fields: set once in the constructor and read directly.
     */
    public final MediaDirection audio;

    public final MediaDirection video;
}
