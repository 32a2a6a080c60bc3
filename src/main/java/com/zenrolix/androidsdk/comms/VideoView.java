package com.zenrolix.androidsdk.comms;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * View where video stream displayed.
 */
public abstract class VideoView extends FrameLayout {
    /**
     * Only the Context constructor is declared. A subclass inflated from XML needs its own
     * (Context, AttributeSet) constructor, because layout inflation calls that form.
     */
    public VideoView(Context context) {
        super(context);
    }

    /**
     * Pauses rendering.
     */
    public abstract void pauseRendering();

    /**
     * Resumes rendering.
     */
    public abstract void resumeRendering();

    /**
     * Releases the resources held by this view.
     */
    public abstract void release();

    /**
     * Handles scaling of video stream.
     */
    public enum ScalingType {
        ASPECT_FIT,
        ASPECT_FILL,
        FILL
    }

    /**
     * Sets the video stream's scaling.
     *
     * @param type Type of video scaling.
     */
    public abstract void setScalingType(ScalingType type);

    /**
     * Sets whether this video view should be placed above other video views overlapping it.
     *
     * @param applyZOrderMediaOverlay 'true' places this view above the overlapping ones.
     */
    public abstract void setZOrderMediaOverlay(boolean applyZOrderMediaOverlay);

    /**
     * Sets the gravity of the video within this view.
     *
     * @param gravityFlag Gravity flags.
     */
    public abstract void setGravity(int gravityFlag);
}
