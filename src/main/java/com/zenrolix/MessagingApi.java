/*
 * Retrofit declarations for the messaging endpoints: chat transcript, marking messages read,
 * updating a chat message, and file upload, lookup and download. Each call returns a Single of
 * Retrofit's Result, which holds either the HTTP response or the transport error. HTTP and network
 * failures therefore arrive as values rather than as Single errors, and callers must map them.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MessagingApi {
    @POST("messaging/mark_chat_messages_read")
    @Headers({"Content-Type: application/json", "User-Agent: Acme Android SDK 1.8.1"})
    Single<Result<Void>> markChatMessagesRead(@Header("Authorization") String visitorToken);

    @Headers("Accept: application/vnd.acme.v1+json")
    @GET("messaging/files/{file_id}")
    Single<Result<FileUrlResponse>> getFileUrl(
            @Header("Authorization") @NonNull String authorizationHeader,
            @Path("file_id") @NonNull String fileId);

    @GET("messaging/chat_transcript")
    @Headers({"Content-Type: application/json", "User-Agent: Acme Android SDK 1.8.1"})
    Single<Result<TranscriptMessage[]>> getChatTranscript(@Header("Authorization") String visitorToken);

    @PUT("messaging/chat_messages/{message_id}")
    @Headers({"Content-Type: application/json", "User-Agent: Acme Android SDK 1.8.1"})
    Single<Result<SecureMessageResponse>> updateChatMessage(@Header("Authorization") String visitorToken,
                                                     @Path("message_id") String messageId,
                                                     @Body MessagePayload payload);

    @Multipart
    @POST("messaging/files")
    @Headers({"Accept: application/vnd.acme.v1+json", "User-Agent: Acme Android SDK 1.8.1"})
    Single<Result<ScannableEngagementFile>> uploadFile(@Header("Authorization") String visitorToken,
                                                           @Part("site_id") RequestBody siteId,
                                                           @Part MultipartBody.Part file);

    @GET
    @Streaming
    Single<Result<ResponseBody>> downloadFile(@Url String fileUrl);

}
