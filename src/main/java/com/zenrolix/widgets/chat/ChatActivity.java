/*
 * Runs the text engagement screen. onCreate joins a current engagement, or registers for core
 * events and queues for TEXT media. attach subscribes to engagement and chat events, fetches the
 * transcript and enables sending; detach removes those listeners. Messages from the transcript,
 * from live MESSAGE events and from send confirmations all go through MessageAdapter.add. add
 * drops ids that are already listed, so a message is shown only once whatever order the paths
 * deliver it in.
 */
package com.zenrolix.widgets.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.Operator;
import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.chat.ChatMessage;
import com.zenrolix.androidsdk.chat.VisitorMessage;
import com.zenrolix.androidsdk.engagement.EngagementState;
import com.zenrolix.androidsdk.omnicore.OmnicoreEngagement;
import com.zenrolix.androidsdk.queuing.QueueTicket;
import com.zenrolix.widgets.databinding.AppBarBinding;
import com.zenrolix.widgets.databinding.ChatActivityBinding;
import com.zenrolix.widgets.databinding.ChatOperatorMessageLayoutBinding;
import com.zenrolix.widgets.databinding.ChatReceiveMessageContentBinding;
import com.zenrolix.widgets.databinding.ChatViewBinding;
import com.zenrolix.widgets.databinding.ChatVisitorMessageLayoutBinding;
import com.zenrolix.widgets.engagement.EngagementRepositoryImplKt;
import com.zenrolix.widgets.helper.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The chat screen. Started with "queue_ids" (ArrayList of String): it queues the visitor for a text
 * engagement, or joins the current engagement if there is one, then shows the transcript and sends
 * the visitor's messages.
 */
public class ChatActivity extends AppCompatActivity {
    private static final String TAG = "ChatActivity";

    private ChatViewBinding chatViewBinding;
    private AppBarBinding appBarBinding;
    /**
     * Created with the activity, before any core callback can reach it, and holds every message
     * that is shown.
     */
    private final MessageAdapter adapter = new MessageAdapter();

    /**
     * Null while queueing and after the end. It also decides whether a message can be sent.
     */
    private Engagement engagement;
    private QueueTicket queueTicket;

    /**
     * The listeners are kept in fields so the instances registered with on are the same ones
     * removed with off. Each moves to the UI thread because it touches the adapter or the views.
     */
    private final Consumer<QueueTicket> onQueueTicket = ticket -> runOnUiThread(() -> onQueueTicket(ticket));
    private final Consumer<OmnicoreEngagement> onEngagement = started -> runOnUiThread(() -> attach(started));
    private final Consumer<EngagementState> onEngagementState = state -> runOnUiThread(() -> showOperator(state));
    private final Runnable onEngagementEnd = () -> runOnUiThread(this::onEngagementEnded);
    private final Consumer<ChatMessage> onMessage = message -> runOnUiThread(() -> adapter.add(message));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app bar of chat_view stands in for the window's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        ChatActivityBinding binding = ChatActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        chatViewBinding = ChatViewBinding.inflate(getLayoutInflater(), binding.chatView);
        // chat_view goes into the activity's chatView container, and the app bar into chat_view's
        // appBarView, so the end button and the title sit inside the chat view.
        appBarBinding = AppBarBinding.inflate(getLayoutInflater(), chatViewBinding.appBarView);

        appBarBinding.endButton.setOnClickListener(v -> endAndFinish());
        chatViewBinding.chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatViewBinding.chatRecyclerView.setAdapter(adapter);
        chatViewBinding.sendButton.setOnClickListener(v -> sendMessage());
        // Input stays disabled until attach, and the title shows the connecting text in the
        // meantime.
        setSendEnabled(false);
        appBarBinding.title.setText(R.string.widgets_state_connecting);

        // A running engagement is joined directly, with no event registration and no queue
        // request.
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
        List<String> queueIds = getIntent().getStringArrayListExtra("queue_ids");
        // Queues for TEXT media. The result callback reports only failures, to the title; progress
        // after that shows through the ticket and engagement events.
        Glia.queueForEngagement(queueIds.toArray(new String[0]), Engagement.MediaType.TEXT, null, null,
                EngagementRepositoryImplKt.MEDIA_PERMISSION_REQUEST_CODE,
                exception -> runOnUiThread(() -> onQueueResult(exception)));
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
        // Permission results are handed to the core, which made the request through this activity.
        Glia.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onQueueResult(GliaException exception) {
        if (exception != null) {
            showError(exception);
        }
    }

    private void onQueueTicket(QueueTicket ticket) {
        // Tickets that arrive after attach are ignored, so the title keeps showing the operator.
        if (engagement == null) {
            queueTicket = ticket;
            appBarBinding.title.setText(R.string.widgets_state_queueing);
        }
    }

    private void attach(Engagement started) {
        // Only the first engagement is attached. A later ENGAGEMENT event is dropped while one is
        // held.
        if (engagement != null) {
            return;
        }
        engagement = started;
        queueTicket = null;
        engagement.on(Engagement.Events.STATE_UPDATE, onEngagementState);
        engagement.on(Engagement.Events.END, onEngagementEnd);
        Chat chat = engagement.getChat();
        // The MESSAGE listener is added before the transcript is requested. A message reported by
        // both paths is shown once, because add skips ids it already has.
        chat.on(Chat.Events.MESSAGE, onMessage);
        chat.getChatTranscript((messages, exception) -> runOnUiThread(() -> onTranscript(messages, exception)));
        // The current state is shown at once rather than waiting for the first STATE_UPDATE.
        showOperator(engagement.getState());
        setSendEnabled(true);
    }

    private void detach() {
        // Returns early when there is no engagement, so the second call, from onDestroy after the
        // end, does nothing.
        if (engagement == null) {
            return;
        }
        engagement.off(Engagement.Events.STATE_UPDATE, onEngagementState);
        engagement.off(Engagement.Events.END, onEngagementEnd);
        // The core drops the chat when the engagement ends.
        Chat chat = engagement.getChat();
        if (chat != null) {
            chat.off(Chat.Events.MESSAGE, onMessage);
        }
        engagement = null;
    }

    private void onTranscript(ChatMessage[] messages, GliaException exception) {
        // A null array counts as a failure and is only logged; messages already listed stay in
        // place.
        if (messages != null) {
            adapter.addAll(Arrays.asList(messages));
        } else {
            Logger.e(TAG, "Fetching the chat transcript failed", exception);
        }
    }

    private void showOperator(EngagementState state) {
        Operator operator = state == null ? null : state.getOperator();
        // Falls back to the engaged text when there is no operator, or when the operator has no
        // name.
        if (operator != null && operator.getName() != null) {
            appBarBinding.title.setText(operator.getName());
        } else {
            appBarBinding.title.setText(R.string.widgets_state_engaged);
        }
    }

    private void onEngagementEnded() {
        detach();
        setSendEnabled(false);
        appBarBinding.title.setText(R.string.widgets_state_ended);
    }

    private void sendMessage() {
        // Input that is only whitespace is not sent, and surrounding spaces are trimmed from
        // anything that is sent.
        String text = chatViewBinding.chatEditText.getText().toString().trim();
        if (engagement == null || text.isEmpty()) {
            return;
        }
        // The field is cleared before the send completes, so a failed send does not bring the text
        // back.
        chatViewBinding.chatEditText.setText(null);
        engagement.getChat().sendMessage(text, (message, exception) -> runOnUiThread(() -> onMessageSent(message, exception)));
    }

    private void onMessageSent(VisitorMessage message, GliaException exception) {
        // The confirmed message is added here. If the same message also arrives as a MESSAGE
        // event, its id is already listed and the event is skipped. With neither a message nor an
        // exception, nothing happens.
        if (message != null) {
            adapter.add(message);
        } else if (exception != null) {
            showError(exception);
        }
    }

    /**
     * Ends the engagement, or leaves the queue, and closes the screen.
     */
    private void endAndFinish() {
        // Ending the engagement takes precedence over cancelling the ticket; with neither, the
        // screen just closes. finish does not wait for the core's callback, whose errors are only
        // logged.
        if (engagement != null) {
            engagement.end(exception -> logError("Ending the engagement failed", exception));
        } else if (queueTicket != null) {
            Glia.cancelQueueTicket(queueTicket.getId(), exception -> logError("Leaving the queue failed", exception));
        }
        finish();
    }

    private void showError(GliaException exception) {
        Logger.e(TAG, "Engagement error", exception);
        appBarBinding.title.setText(getString(R.string.widgets_state_error, exception.getMessage()));
    }

    private static void logError(String message, GliaException exception) {
        if (exception != null) {
            Logger.e(TAG, message, exception);
        }
    }

    private void setSendEnabled(boolean enabled) {
        chatViewBinding.chatEditText.setEnabled(enabled);
        chatViewBinding.sendButton.setEnabled(enabled);
    }

    /**
     * Visitor messages on the right (chat_visitor_message_layout), the operator's and the system's
     * on the left (chat_operator_message_layout holding chat_receive_message_content).
     */
    private static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        /**
         * View type constants. Any sender other than VISITOR maps to OPERATOR.
         */
        private static final int VISITOR = 0;
        private static final int OPERATOR = 1;

        private final List<ChatMessage> messages = new ArrayList<>();

        /**
         * A message sent here may come back through the chat's MESSAGE event, so ids already shown
         * are skipped.
         */
        void add(ChatMessage message) {
            // Scans the list by id. For example, with ids a and b listed, adding b again returns
            // without notifying, while adding c appends it at position 2.
            for (ChatMessage shown : messages) {
                if (shown.getId().equals(message.getId())) {
                    return;
                }
            }
            messages.add(message);
            // Only the new row is announced, matching the append at the end of the list.
            notifyItemInserted(messages.size() - 1);
        }

        void addAll(List<ChatMessage> transcript) {
            // Each transcript message goes through add, so messages that arrived by event before
            // the transcript are not repeated.
            for (ChatMessage message : transcript) {
                add(message);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).getSenderType() == Chat.Participant.VISITOR ? VISITOR : OPERATOR;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VISITOR) {
                ChatVisitorMessageLayoutBinding binding = ChatVisitorMessageLayoutBinding.inflate(inflater, parent, false);
                return new Holder(binding.getRoot(), binding.content);
            }
            ChatOperatorMessageLayoutBinding binding = ChatOperatorMessageLayoutBinding.inflate(inflater, parent, false);
            // The content is inflated straight into the operator layout's contentLayout. Its root
            // is the text view that the holder binds.
            ChatReceiveMessageContentBinding content = ChatReceiveMessageContentBinding.inflate(inflater, binding.contentLayout, true);
            return new Holder(binding.getRoot(), content.getRoot());
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.content.setText(messages.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView content;

            Holder(View itemView, TextView content) {
                super(itemView);
                this.content = content;
            }
        }
    }
}
