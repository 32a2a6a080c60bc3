/*
 * Runs the audio and video engagement screen. onCreate either attaches to an engagement the core
 * already has, or registers for queue-ticket and engagement events and then posts the queue
 * request. Core callbacks arrive through the final listener fields, which move to the UI thread
 * before touching any view. attach subscribes to engagement and media events, and detach
 * unsubscribes those same instances and clears the video views. The engagement field is the
 * screen's state switch: while it is null the screen tracks a queue ticket, and once it is set,
 * later engagement events are ignored.
 */
package com.zenrolix.widgets.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alsaro.mobile.R;
import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.Operator;
import com.zenrolix.androidsdk.comms.Audio;
import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.comms.OperatorMediaState;
import com.zenrolix.androidsdk.comms.Video;
import com.zenrolix.androidsdk.comms.VideoView;
import com.zenrolix.androidsdk.comms.VisitorMediaState;
import com.zenrolix.androidsdk.engagement.EngagementState;
import com.zenrolix.androidsdk.omnicore.OmnicoreEngagement;
import com.zenrolix.androidsdk.queuing.QueueTicket;
import com.zenrolix.widgets.GliaWidgets;
import com.zenrolix.widgets.chat.ChatActivity;
import com.zenrolix.widgets.databinding.AppBarBinding;
import com.zenrolix.widgets.databinding.CallActivityBinding;
import com.zenrolix.widgets.databinding.CallViewBinding;
import com.zenrolix.widgets.engagement.EngagementRepositoryImplKt;
import com.zenrolix.widgets.helper.Logger;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The audio and video call screen. Started with "queue_ids" (ArrayList of String) and
 * "media_type" (Engagement.MediaType): it queues the visitor for that media (the core asks for the
 * microphone and camera first), or joins the current engagement, then shows the operator's video
 * and the visitor's own, and mutes and pauses the visitor's media through the core.
 */
public class CallActivity extends AppCompatActivity {
    private static final String TAG = "CallActivity";

    private CallViewBinding callViewBinding;
    private AppBarBinding appBarBinding;

    /**
     * Null while queueing and after the end. attach sets it only when it is null, and detach
     * clears it.
     */
    private Engagement engagement;
    /**
     * The latest ticket received while queueing, kept so the end button can cancel it. attach
     * clears it.
     */
    private QueueTicket queueTicket;
    /**
     * The last visitor media state from the core, read by the mute and video buttons. It is null
     * until the first update and again after detach.
     */
    private VisitorMediaState visitorMediaState;
    /**
     * The last shown Video objects and their views. A view is replaced only when the core hands
     * over a different Video instance, compared by reference.
     */
    private Video operatorVideo;
    private VideoView operatorVideoView;
    private Video visitorVideo;
    private VideoView visitorVideoView;

    /**
     * The listeners are stored in fields so that the instances given to on are the same ones later
     * given to off.
     */
    private final Consumer<QueueTicket> onQueueTicket = ticket -> runOnUiThread(() -> onQueueTicket(ticket));
    private final Consumer<OmnicoreEngagement> onEngagement = started -> runOnUiThread(() -> attach(started));
    private final Consumer<EngagementState> onEngagementState = state -> runOnUiThread(() -> showOperator(state));
    private final Runnable onEngagementEnd = () -> runOnUiThread(this::onEngagementEnded);
    private final Consumer<OperatorMediaState> onOperatorMedia = state -> runOnUiThread(() -> showOperatorMedia(state));
    private final Consumer<VisitorMediaState> onVisitorMedia = state -> runOnUiThread(() -> showVisitorMedia(state));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app bar of call_view stands in for the window's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        CallActivityBinding binding = CallActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // call_view is inflated into the activity layout's callView container, and the app bar
        // into call_view's topAppBar, so the end button sits inside the call view.
        callViewBinding = CallViewBinding.inflate(getLayoutInflater(), binding.callView);
        appBarBinding = AppBarBinding.inflate(getLayoutInflater(), callViewBinding.topAppBar);

        appBarBinding.endButton.setOnClickListener(v -> endAndFinish());
        callViewBinding.buttonsLayout.muteButton.setOnClickListener(v -> toggleMute());
        callViewBinding.buttonsLayout.videoButton.setOnClickListener(v -> toggleVideo());
        callViewBinding.buttonsLayout.chatButton.setOnClickListener(v -> openChat());
        callViewBinding.buttonsLayout.chatButton.setEnabled(false);
        callViewBinding.companyNameView.setText(GliaWidgets.getCompanyName());
        callViewBinding.connectingView.setText(R.string.widgets_state_connecting);
        // With no state, the visitor video is cleared and the mute and video buttons start
        // disabled.
        showVisitorMedia(null);

        // An already running engagement is joined directly, and neither a queue request nor a core
        // event registration is made.
        Engagement current = Glia.getCurrentEngagement().orElse(null);
        if (current != null) {
            attach(current);
            return;
        }
        // Glia.on needs an initialized core; queueForEngagement reports the missing init itself.
        if (Glia.isInitialized()) {
            Glia.on(Glia.Events.QUEUE_TICKET, onQueueTicket);
            Glia.on(Glia.Events.ENGAGEMENT, onEngagement);
        }
        ArrayList<String> queueIds = getIntent().getStringArrayListExtra("queue_ids");
        // getSerializableExtra returns a Serializable, so the media type is cast back to the enum
        // it was stored as.
        Engagement.MediaType mediaType = (Engagement.MediaType) getIntent().getSerializableExtra("media_type");
        // The core asks the resumed activity for the microphone (and camera), and only this screen
        // hands the answer on; it is resumed after onCreate, so the queueing waits for that.
        getWindow().getDecorView().post(() -> Glia.queueForEngagement(queueIds.toArray(new String[0]), mediaType, null, null,
                EngagementRepositoryImplKt.MEDIA_PERMISSION_REQUEST_CODE,
                exception -> runOnUiThread(() -> onQueueResult(exception))));
    }

    @Override
    protected void onDestroy() {
        // off is guarded the same way as on, because registration only happened with an
        // initialized core.
        if (Glia.isInitialized()) {
            Glia.off(Glia.Events.QUEUE_TICKET, onQueueTicket);
            Glia.off(Glia.Events.ENGAGEMENT, onEngagement);
        }
        detach();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to the core, which made the permission request through this
        // activity.
        Glia.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onQueueResult(GliaException exception) {
        // A null exception means the queue request went through; only a failure changes the status
        // text.
        if (exception != null) {
            showError(exception);
        }
    }

    private void onQueueTicket(QueueTicket ticket) {
        // A ticket that arrives after the engagement attached is ignored, so it does not overwrite
        // the engaged text.
        if (engagement == null) {
            queueTicket = ticket;
            callViewBinding.connectingView.setText(R.string.widgets_state_queueing);
        }
    }

    private void attach(Engagement started) {
        // Only the first engagement is attached. A later ENGAGEMENT event is dropped while one is
        // held.
        if (engagement != null) {
            return;
        }
        engagement = started;
        // Once an engagement is held, the ticket is no longer used, because endAndFinish checks
        // the engagement first.
        queueTicket = null;
        engagement.on(Engagement.Events.STATE_UPDATE, onEngagementState);
        engagement.on(Engagement.Events.END, onEngagementEnd);
        Media media = engagement.getMedia();
        media.on(Media.Events.OPERATOR_STATE_UPDATE, onOperatorMedia);
        media.on(Media.Events.VISITOR_STATE_UPDATE, onVisitorMedia);
        callViewBinding.buttonsLayout.chatButton.setEnabled(true);
        callViewBinding.connectingView.setText(R.string.widgets_state_engaged);
        // The current state is shown at once rather than waiting for the first STATE_UPDATE.
        showOperator(engagement.getState());
    }

    private void detach() {
        // With no engagement, only the view reset below runs. Repeated calls, such as
        // onEngagementEnded followed by onDestroy, therefore do nothing more.
        if (engagement != null) {
            engagement.off(Engagement.Events.STATE_UPDATE, onEngagementState);
            engagement.off(Engagement.Events.END, onEngagementEnd);
            // The core drops the media when the engagement ends.
            Media media = engagement.getMedia();
            if (media != null) {
                media.off(Media.Events.OPERATOR_STATE_UPDATE, onOperatorMedia);
                media.off(Media.Events.VISITOR_STATE_UPDATE, onVisitorMedia);
            }
            engagement = null;
        }
        // Passing null to the two show methods removes and releases both video views and disables
        // the mute and video buttons.
        callViewBinding.buttonsLayout.chatButton.setEnabled(false);
        showOperatorMedia(null);
        showVisitorMedia(null);
    }

    private void showOperator(EngagementState state) {
        Operator operator = state == null ? null : state.getOperator();
        callViewBinding.operatorNameView.setText(operator == null ? null : operator.getName());
    }

    /**
     * Puts the operator's video (if any) behind the screen and follows the hold state of the
     * operator's audio.
     */
    private void showOperatorMedia(OperatorMediaState state) {
        Video video = state == null ? null : state.getVideo();
        // The comparison is by reference. The same Video arriving in a new state keeps its
        // existing view, while any change, including a change to null, swaps the view.
        if (video != operatorVideo) {
            operatorVideo = video;
            operatorVideoView = replaceVideo(callViewBinding.operatorVideoContainer, operatorVideoView, video);
        }
        Audio audio = state == null ? null : state.getAudio();
        // A handler is set on each state that carries audio. It shows or hides the on-hold text on
        // the UI thread.
        if (audio != null) {
            audio.setOnHoldHandler(onHold -> runOnUiThread(() ->
                    callViewBinding.onHoldText.setVisibility(onHold ? View.VISIBLE : View.GONE)));
        }
    }

    /**
     * Shows the visitor's own video and enables the buttons for the media the visitor sends.
     */
    private void showVisitorMedia(VisitorMediaState state) {
        // The state is stored even when it is null, so toggleMute and toggleVideo can see that no
        // media is available.
        visitorMediaState = state;
        Audio audio = state == null ? null : state.getAudio();
        Video video = state == null ? null : state.getVideo();
        if (video != visitorVideo) {
            visitorVideo = video;
            visitorVideoView = replaceVideo(callViewBinding.floatingVisitorVideo, visitorVideoView, video);
        }
        callViewBinding.buttonsLayout.muteButton.setEnabled(audio != null);
        callViewBinding.buttonsLayout.videoButton.setEnabled(video != null);
        // The label offers "unmute" while the audio is PAUSED, and "mute" for every other status,
        // including when there is no audio.
        callViewBinding.buttonsLayout.muteButtonLabel.setText(audio != null && audio.getStatus() == Media.Status.PAUSED
                ? R.string.widgets_call_unmute : R.string.widgets_call_mute);
    }

    private VideoView replaceVideo(ViewGroup container, VideoView old, Video video) {
        // The old view is removed and released before a new one is created, so each container
        // holds at most one video view.
        if (old != null) {
            container.removeView(old);
            old.release();
        }
        if (video == null) {
            return null;
        }
        VideoView view = video.createVideoView(this);
        container.addView(view);
        return view;
    }

    private void toggleMute() {
        Audio audio = visitorMediaState == null ? null : visitorMediaState.getAudio();
        if (audio == null) {
            return;
        }
        // Any status other than PLAYING counts as muted, so unmute is called for it.
        if (audio.getStatus() == Media.Status.PLAYING) {
            audio.mute();
        } else {
            audio.unmute();
        }
        // The label is worked out again from the status read after the call, rather than assumed
        // from the branch that was taken.
        callViewBinding.buttonsLayout.muteButtonLabel.setText(audio.getStatus() == Media.Status.PAUSED
                ? R.string.widgets_call_unmute : R.string.widgets_call_mute);
    }

    private void toggleVideo() {
        Video video = visitorMediaState == null ? null : visitorMediaState.getVideo();
        if (video == null) {
            return;
        }
        // Uses the same rule as mute: anything other than PLAYING is resumed. No label is updated
        // here.
        if (video.getStatus() == Media.Status.PLAYING) {
            video.pause();
        } else {
            video.resume();
        }
    }

    /**
     * The chat screen joins the current engagement.
     */
    private void openChat() {
        // Only the queue ids are passed on. The chat screen looks for a current engagement itself
        // before it queues.
        startActivity(new Intent(this, ChatActivity.class)
                .putExtra("queue_ids", getIntent().getStringArrayListExtra("queue_ids")));
    }

    private void onEngagementEnded() {
        // Listeners and views are cleared, but the screen stays open and shows the ended text
        // until the visitor closes it.
        detach();
        callViewBinding.connectingView.setText(R.string.widgets_state_ended);
    }

    /**
     * Ends the engagement, or leaves the queue, and closes the screen.
     */
    private void endAndFinish() {
        // Ending the engagement takes precedence over cancelling the ticket; with neither, the
        // screen just closes. finish runs at once without waiting for the core's callback, whose
        // errors are only logged.
        if (engagement != null) {
            engagement.end(exception -> logError("Ending the engagement failed", exception));
        } else if (queueTicket != null) {
            Glia.cancelQueueTicket(queueTicket.getId(), exception -> logError("Leaving the queue failed", exception));
        }
        finish();
    }

    private void showError(GliaException exception) {
        Logger.e(TAG, "Engagement error", exception);
        // The exception's message fills the placeholder in the error string of the status text.
        callViewBinding.connectingView.setText(getString(R.string.widgets_state_error, exception.getMessage()));
    }

    private static void logError(String message, GliaException exception) {
        if (exception != null) {
            Logger.e(TAG, message, exception);
        }
    }
}
