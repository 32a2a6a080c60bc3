/*
 * Declares Retrofit HTTP endpoints for engagement requests, engagements, files, chat messages,
 * media upgrades and surveys. Each method takes the Authorization header value from the caller and
 * returns a Single of Retrofit's Result. HTTP error statuses and network failures therefore arrive
 * inside the Result rather than as an error signal. Path values fill the URL templates, bodies go
 * through the converter of whichever Retrofit instance builds this interface, and most calls send
 * a fixed Accept media type plus a fixed User-Agent header.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface EngagementApi2 {
    /**
     * Sends the map as a JSON object of string values to PATCH one engagement request. The Void
     * result means any response body is ignored.
     */
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    @PATCH("engagement_requests/{engagement_request_id}")
    Single<Result<Void>> updateEngagementRequestParams(
            @Header("Authorization") String operatorAuth,
            @Path("engagement_request_id") String engagementRequestId,
            @Body Map<String, String> variables);

    /**
     * Sends EndEngagementBody, whose action defaults to end, to PATCH the engagement. No response
     * body is read.
     */
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    @PATCH("engagements/{engagement_id}")
    Single<Result<Void>> endEngagement(@Header("Authorization") String operatorAuth,
            @Path("engagement_id") String engagementId,
            @Body EndEngagementBody endEngagementBody);

    /**
     * Unlike most calls here, sends no Accept header. The transcript body is decoded as an array
     * of TranscriptMessage.
     */
    @GET("engagements/{engagement_id}/chat_transcript")
    @Headers({
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<TranscriptMessage[]>> getChatTranscript(@Header("Authorization") String operatorAuth,
            @Path("engagement_id") String engagementId);

    /**
     * Downloads attachments
     * @param operatorAuth operator authorization string
     * @param engagementId ID of engagement
     * @param fileId ID of file
     * @return ResponseBody wrapped in a Retrofit Result
     */
    @GET("engagements/{engagement_id}/files/{file_id}")
    @Headers("User-Agent: Contoso Android SDK 1.8.1")
    @Streaming
    @Deprecated
    Single<Result<ResponseBody>> downloadFile(@Header("Authorization") String operatorAuth,
            @Path("engagement_id") String engagementId,
            @Path("file_id") String fileId);

    /**
     * Multipart upload of one file part. No Content-Type header is fixed, because Retrofit sets
     * the multipart type and boundary itself.
     */
    @Multipart
    @POST("engagements/{engagement_id}/files")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<ScannableEngagementFile>> uploadFile(@Header("Authorization") String operatorAuth,
            @Path("engagement_id") String engagementId,
            @Part MultipartBody.Part filePart);

    /**
     * Creates an engagement request from EngagementRequest3 and decodes the reply as
     * VisitorConfigPayload.
     */
    @POST("engagement_requests")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<VisitorConfigPayload>> createEngagementRequest(
            @Header("Authorization") String operatorAuth,
            @Body EngagementRequest3 request);

    /**
     * Uses the same PATCH engagement_requests path as updateEngagementRequest and
     * updateEngagementRequestParams. Only the body type differs between them; here it is
     * EngagementAcceptBody.
     */
    @PATCH("engagement_requests/{engagement_id}")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<Void>> setEngagementRequest(
            @Header("Authorization") String operatorAuth,
            @Path("engagement_id") String engagementId,
            @Body EngagementAcceptBody requestBody);

    /**
     * Shares the path and method of setEngagementRequest but sends a DeclineBody instead.
     */
    @PATCH("engagement_requests/{engagement_id}")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<Void>> updateEngagementRequest(
            @Header("Authorization") String operatorAuth,
            @Path("engagement_id") String engagementId,
            @Body DeclineBody requestBody);

    /**
     * The response body is decoded into a plain Object, so the caller gets no typed fields.
     */
    @POST("engagements/{engagement_id}/media_upgrades")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<Object>> createMediaUpgrade(
            @Header("Authorization") String operatorAuth,
            @Path("engagement_id") @NonNull String engagementId,
            @Body @NonNull MediaTypeBody mediaTypeBody);

    /**
     * PUT replaces the chat message identified by both path values. Retrofit binds parameters by
     * annotation, so listing the body first changes nothing.
     */
    @PUT("engagements/{engagement_id}/chat_messages/{id}")
    @Headers({
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<ChatMessageResponse>> updateChatMessage(@Header("Authorization") String operatorAuth,
            @Body SendMessageBody body,
            @Path("engagement_id") String engagementId,
            @Path("id") String id);

    /**
     * Sends an ActionRequest to PATCH one media upgrade request within an engagement; no response
     * body is read.
     */
    @PATCH("engagements/{engagement_id}/media_upgrade_requests/{media_upgrade_request_id}")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<Void>> updateMediaUpgradeRequest(@Header("Authorization") String operatorAuth,
            @Body ActionRequest requestBody,
            @Path("engagement_id") String engagementId,
            @Path("media_upgrade_request_id") String mediaUpgradeRequestId);

    /**
     * Fetches the engagement's survey and decodes it as a SurveyContainer.
     */
    @GET("engagements/{engagement_id}/survey")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    Single<Result<SurveyContainer>> getSurvey(
            @Header("Authorization") @NonNull String operatorAuth,
            @Path("engagement_id") @NonNull String engagementId);
}
