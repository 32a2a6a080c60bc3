package com.zenrolix.androidsdk.secureconversations;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.RequestCallback;
import com.zenrolix.androidsdk.chat.ChatMessage;
import com.zenrolix.androidsdk.chat.MessageAttachment;
import com.zenrolix.androidsdk.chat.SendMessagePayload;
import com.zenrolix.androidsdk.chat.VisitorMessage;
import com.zenrolix.androidsdk.engagement.EngagementFile;

import java.io.File;
import java.io.InputStream;

/**
 * The default send methods check the input and build a SendMessagePayload. All of them end in the
 * payload overload, which implementers must provide.
 */
public interface SecureConversations {

    /**
     * Sends message to operator.
     * <p>
     * A message may be sent without content if it has an attachment;
     * an empty message without attachment is rejected with {@link GliaException.Cause#INVALID_INPUT}.
     *
     * @param message to send to operator
     * @param attachment to send to operator (optional)
     */
    default void send(String message, String[] fileIds, @Nullable MessageAttachment attachment, @NonNull RequestCallback<VisitorMessage> onResult) {
        // message must not be null, since isEmpty is called on it. Only the empty string is
        // rejected: whitespace-only text passes, and an attachment alone is enough.
        if (message.isEmpty() && attachment == null) {
            // The error goes to the callback with a null result instead of being thrown. The
            // return stops the request from being sent.
            onResult.onResult(null, new GliaException("Message can't be blank", GliaException.Cause.INVALID_INPUT));
            return;
        }

        SendMessagePayload payload = new SendMessagePayload(message, attachment);
        send(payload, fileIds, onResult);
    }

    /**
     * Sends message to operator.
     *
     * @param message to send to operator
     */
    default void send(String message, String[] fileIds, @NonNull RequestCallback<VisitorMessage> onResult) {
        // This is the same as sending with no attachment, so an empty message is always rejected
        // here.
        send(message, fileIds,null, onResult);
    }

    /**
     * Sends message to operator.
     *
     * @param payload to send to operator
     */
    void send(@NonNull SendMessagePayload payload, String[] fileIds, @NonNull RequestCallback<VisitorMessage> onResult);

    /**
     * Fetches the chat transcript.
     *
     * @param onResult to be called
     */
    void fetchChatTranscript(@NonNull RequestCallback<ChatMessage[]> onResult);

    /**
     * Marks messages as read.
     *
     * @param onResult to be called on success or error
     */
    void markMessagesRead(@NonNull RequestCallback<Void> onResult);

    /**
     * Returns the unread messages count.
     * @param onResult to be called
     */
    void getUnreadMessageCount(@NonNull RequestCallback<Integer> onResult);

    /**
     * Uploads a file so it can be sent as an attachment with a message.
     *
     * @param file content URI source from where to upload the file
     * @param callback to be called with the uploaded engagement file; otherwise error response
     *                 specifying cause
     */
    void uploadFile(@NonNull Uri file, @NonNull RequestCallback<EngagementFile> callback);

    /**
     * Uploads a file so it can be sent as an attachment with a message.
     *
     * @param file to be uploaded
     * @param callback to be called with the uploaded engagement file; otherwise error response
     *                 specifying cause
     */
    void uploadFile(@NonNull File file, @NonNull RequestCallback<EngagementFile> callback);

    /**
     * Fetches a file by id. Its content reaches the callback as an InputStream.
     */
    void fetchFile(@NonNull String fileId, @NonNull RequestCallback<InputStream> onResult);

}
