package com.zenrolix;

import androidx.annotation.NonNull;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava3.Result;

/**
 * Each call returns a Result, so HTTP and network errors come as values rather than stream errors.
 */
public interface MessagingApi {
    @V4.o_2("messaging/mark_chat_messages_read")
    @V4.k_2({"Content-Type: application/json", "User-Agent: Acme Android SDK 1.8.1"})
    U3.B_2<Result<Void>> markChatMessagesRead(@V4.i_2("Authorization") String visitorToken);

    /**
     * Answers with a FileUrlResponse, whose URL is then given to downloadFile.
     */
    @V4.k_2("Accept: application/vnd.acme.v1+json")
    @V4.f_2("messaging/files/{file_id}")
    U3.B_2<Result<FileUrlResponse>> getFileUrl(
            @V4.i_2("Authorization") @NonNull String authorizationHeader,
            @V4.s_2("file_id") @NonNull String fileId);

    @V4.f_2("messaging/chat_transcript")
    @V4.k_2({"Content-Type: application/json", "User-Agent: Acme Android SDK 1.8.1"})
    U3.B_2<Result<TranscriptMessage[]>> getChatTranscript(@V4.i_2("Authorization") String visitorToken);

    /**
     * The message id in the path picks which message the payload updates.
     */
    @V4.p_2("messaging/chat_messages/{message_id}")
    @V4.k_2({"Content-Type: application/json", "User-Agent: Acme Android SDK 1.8.1"})
    U3.B_2<Result<SecureMessageResponse>> updateChatMessage(@V4.i_2("Authorization") String visitorToken,
                                                     @V4.s_2("message_id") String messageId,
                                                     @V4.a_2 MessagePayload payload);

    /**
     * Multipart upload. The site id and the file are sent as two parts.
     */
    @V4.l_2
    @V4.o_2("messaging/files")
    @V4.k_2({"Accept: application/vnd.acme.v1+json", "User-Agent: Acme Android SDK 1.8.1"})
    U3.B_2<Result<ScannableEngagementFile>> uploadFile(@V4.i_2("Authorization") String visitorToken,
                                                           @V4.q_2("site_id") RequestBody siteId,
                                                           @V4.q_2 MultipartBody.Part file);

    /**
     * Takes the full URL from getFileUrl rather than a path under the base URL.
     */
    @V4.f_2
    @V4.w_2
    U3.B_2<Result<ResponseBody>> downloadFile(@V4.y_2 String fileUrl);

}
