/*
 * A VideoView that fills itself with a ScalingVideoRenderer and shows the first video track of a
 * MediaSession. bindStream initializes the renderer with the session's EGL context and adds it as
 * a sink. release removes the renderer from that session's first track and releases it. The other
 * overrides forward gravity, scaling, mirroring, z-order and pause or resume to the renderer.
 */
package com.zenrolix;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrolix.androidsdk.comms.VideoView;

import org.webrtc.VideoTrack;

public class VideoRendererView extends VideoView {
    
    private final ScalingVideoRenderer renderer;
    private MediaSession mirrorState;

    /**
     * Only the first track is used; an empty track list gives null, and callers then skip adding
     * or removing the sink.
     */
    private VideoTrack currentVideoTrack(MediaSession session) {
        if (session.getMediaStream().videoTracks.isEmpty()) {
            return null;
        }

        return session.getMediaStream().videoTracks.get(0);
    }

    VideoRendererView(Context context, ScalingVideoRenderer renderer) {
        super(context);
        this.renderer = renderer;

        // The renderer fills the view and is centered; setGravity later edits these same
        // LayoutParams.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(renderer, params);
    }

    public VideoRendererView(Context context) {
        this(context, new ScalingVideoRenderer(context));
    }

    public void bindStream(MediaSession session) {
        // The session is kept so that release can find the track. The track is looked up only once
        // here, so a track added to the stream later is not attached.
        mirrorState = session;
        renderer.init(session.getEglContext(), null);

        VideoTrack videoTrack = currentVideoTrack(session);
        if (videoTrack != null) {
            videoTrack.addSink(renderer);
        }
    }

    @Override
    public void pauseRendering() {
        renderer.pauseVideo();
    }

    @Override
    public void release() {
        // With no bound session, only the renderer is released.
        VideoTrack videoTrack = mirrorState != null ? currentVideoTrack(mirrorState) : null;
        if (videoTrack != null) {
            videoTrack.removeSink(renderer);
        }
        renderer.release();
    }

    @Override
    public void resumeRendering() {
        // Resuming disables the renderer's FPS reduction, while pauseRendering calls pauseVideo.
        renderer.disableFpsReduction();
    }

    @Override
    public void setGravity(int gravity) {
        // The cast holds because the constructor added the renderer with FrameLayout params;
        // requestLayout applies the new gravity.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) renderer.getLayoutParams();
        params.gravity = gravity;
        renderer.requestLayout();
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        renderer.setScalingType(scalingType);
    }

    public void setMirror(boolean mirror) {
        renderer.setMirror(mirror);
    }

    @Override
    public void setZOrderMediaOverlay(boolean value) {
        renderer.setZOrderMediaOverlay(value);
    }
}
