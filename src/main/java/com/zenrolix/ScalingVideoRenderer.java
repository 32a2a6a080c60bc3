/*
 * WebRTC video view that sizes itself from the decoded frame size and a VideoView.ScalingType,
 * drawing through its own SurfaceEglRenderer to which most renderer calls are delegated.
 * Resolution changes arrive from eglRenderer, are forwarded to the registered RendererEvents, and
 * update frameSize on the main thread before a new layout is requested. onMeasure then combines
 * frameSize with the padded view size into layoutSize, and onLayout hands an aspect ratio to
 * eglRenderer. init checks that it runs on the main thread, and the RendererCommon scaling and
 * hardware scaler setters throw.
 */
package com.zenrolix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.zenrolix.androidsdk.comms.VideoView;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceEglRenderer;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;

public class ScalingVideoRenderer extends SurfaceViewRenderer {
    private static final String TAG = "Z";
    /**
     * Starts as ASPECT_FILL; only ASPECT_FIT shrinks the measured size, while ASPECT_FIT and FILL
     * make onLayout use the frame ratio.
     */
    private VideoView.ScalingType scalingType;
    /**
     * Measured width and height minus padding, refreshed on every onMeasure.
     */
    private final Point viewSize;
    /**
     * Frame width and height after rotation; stays 0x0 until the first resolution change, which
     * keeps onMeasure on its fallback branch.
     */
    private final Point frameSize;
    private final Point layoutSize;

    private RendererCommon.RendererEvents rendererEvents;
    private final SurfaceEglRenderer eglRenderer;

    private void computeLayoutSize(Point viewSize, float videoAspectRatio, VideoView.ScalingType scalingType) {
        ThreadUtils.checkIsOnMainThread();
        int maxDisplayWidth = viewSize.x;
        int maxDisplayHeight = viewSize.y;
        float displayAspectRatio = (float) maxDisplayWidth / (float) maxDisplayHeight;
        if (displayAspectRatio == videoAspectRatio) {
            this.layoutSize.x = maxDisplayWidth;
            this.layoutSize.y = maxDisplayHeight;
        } else {
            switch (scalingType) {

                // Letterboxes the video inside the view. For a 1000x500 view (ratio 2.0) and 16:9
                // video (about 1.78) the display is wider, so height stays 500 and width becomes
                // 888; for 4:1 video the display is narrower, so width stays 1000 and height
                // becomes 250. The int casts truncate.
                case ASPECT_FIT:
                    if (displayAspectRatio < videoAspectRatio) {
                        this.layoutSize.x = viewSize.x;
                        this.layoutSize.y = (int)((float)viewSize.x / videoAspectRatio);
                    } else {
                        this.layoutSize.x = (int)((float)viewSize.y * videoAspectRatio);
                        this.layoutSize.y = viewSize.y;
                    }
                    break;
                // Every other scaling type takes the whole padded view area.
                default:
                    this.layoutSize.x = viewSize.x;
                    this.layoutSize.y = viewSize.y;
            }
        }
    }


    @Override
    public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam) {
        eglRenderer.addFrameListener(listener, scale, drawerParam);
    }

    @Override
    public void clearImage() {
        eglRenderer.clearImage();
    }

    @Override
    public void disableFpsReduction() {
        eglRenderer.disableFpsReduction();
    }
    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }
    @Override
    public void onFrame(VideoFrame frame) {
        eglRenderer.onFrame(frame);
    }
    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }
    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
        // Arguments go as rotation, height, width to match updateFrameSize's parameter order; the
        // update is moved to the main thread because it requests layout and feeds onMeasure.
        postOrRun(()->updateFrameSize(rotation, videoHeight, videoWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            this.viewSize.x = View.MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
            this.viewSize.y = View.MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
            // All four sizes must be non-zero before a ratio is computed; otherwise measure specs
            // built from the padded view size with AT_MOST are passed.
            if (this.frameSize.x != 0 && this.frameSize.y != 0 && this.viewSize.x != 0 && this.viewSize.y != 0) {
            float videoAspectRatio = (float)this.frameSize.x / (float)this.frameSize.y;
            this.computeLayoutSize(this.viewSize, videoAspectRatio, this.scalingType);
            this.setMeasuredDimension(
                    View.MeasureSpec.makeMeasureSpec(this.layoutSize.x, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(this.layoutSize.y, View.MeasureSpec.EXACTLY)
            );
        } else {
            this.setMeasuredDimension(
                    View.MeasureSpec.makeMeasureSpec(this.viewSize.x, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(this.viewSize.y, View.MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        float aspectRatio;
        // ASPECT_FIT and FILL pass the frame ratio, other types the view ratio; float division
        // means a zero size gives NaN or Infinity rather than an exception.
        switch (scalingType) {
            case ASPECT_FIT:
            case FILL:
                aspectRatio = (float)frameSize.x / (float)frameSize.y;
                eglRenderer.setLayoutAspectRatio(aspectRatio);
                break;
            default:
                aspectRatio = (float)viewSize.x / (float)viewSize.y;
                eglRenderer.setLayoutAspectRatio(aspectRatio);
        }

    }

    @Override
    public void pauseVideo() {
        eglRenderer.pauseVideo();
    }

    @Override
    public void release() {
        eglRenderer.release();
    }

    @Override
    public void removeFrameListener(EglRenderer.FrameListener listener) {
        eglRenderer.removeFrameListener(listener);
    }

    @Override
    public void setFpsReduction(float fps) {
        eglRenderer.setFpsReduction(fps);
    }

    @Override
    public void setMirror(boolean mirror) {
        eglRenderer.setMirror(mirror);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Makes the surface follow the view's laid-out size instead of a fixed buffer size.
        holder.setSizeFromLayout();
    }

    @Override
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        eglRenderer.addFrameListener(listener, scale);
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        // Passes this view as eglRenderer's events listener, so its first-frame and resolution
        // callbacks come back through the overrides here before reaching rendererEvents.
        eglRenderer.init(sharedContext, this, configAttributes, drawer);
    }


    @Override
    @Deprecated
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        Logger2.logMethodUse(TAG,"setScalingType(RendererCommon.ScalingType)");
        // Logs the call through Logger2 before rejecting it; the supported variant takes a
        // VideoView.ScalingType.
        throw new IllegalStateException("This method is not supported in this implementation");
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingTypeMatchOrientation, RendererCommon.ScalingType scalingTypeMismatchOrientation) {
        Logger2.logMethodUse(TAG,"setScalingType(RendererCommon.ScalingType, RendererCommon.ScalingType)");
        throw new IllegalStateException("This method is not supported in this implementation");
    }

    public void setScalingType(VideoView.ScalingType scalingType) {
        this.scalingType = scalingType;
        // requestLayout reruns onMeasure and onLayout so the new type takes effect.
        requestLayout();
    }

    @Override
    @Deprecated
    public void setEnableHardwareScaler(boolean enabled) {
        Logger2.logMethodUse(TAG,"setEnableHardwareScaler(boolean enabled)");
        throw new IllegalStateException("This method is not supported in this implementation");
    }



    private void updateFrameSize(int videoRotation, int videoHeight, int videoWidth) {
        // Any rotation other than 0 or 180 swaps the sides: a 640x480 frame at rotation 90 gives
        // frameSize 480x640.
        this.frameSize.x = (videoRotation == 0 || videoRotation == 180) ? videoWidth : videoHeight;
        this.frameSize.y = (videoRotation == 0 || videoRotation == 180) ? videoHeight : videoWidth;
        requestLayout();
    }

    public ScalingVideoRenderer(Context context) {
        super(context);
        this.scalingType = VideoView.ScalingType.ASPECT_FILL;
        this.viewSize = new Point();
        this.frameSize = new Point();
        this.layoutSize = new Point();
        // Named after the view's resource entry and registered as a SurfaceHolder callback, so it
        // receives surface creation and destruction itself.
        this.eglRenderer = new SurfaceEglRenderer(getResourceName());
        this.getHolder().addCallback(eglRenderer);
    }

    private String getResourceName() {
        try {
            // Falls back to an empty name when the view id has no resource entry.
            return getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException ignored) {
            return "";
        }
    }

    private void postOrRun(Runnable r) {
        // Runs inline on the main thread, otherwise posts to this view's message queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            post(r);
        }
    }
}
