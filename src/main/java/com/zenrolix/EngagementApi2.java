package com.zenrolix;

import androidx.annotation.NonNull;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava3.Result;

/**
 * Every call returns a Retrofit Result, so HTTP and network failures arrive as values rather than
 * stream errors. The Authorization header is sent exactly as the caller passes it.
 */
public interface EngagementApi2 {
    /**
     * The request body is a flat string map, so nested values cannot be sent through this call.
     */
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    @V4.n_2("engagement_requests/{engagement_request_id}")
    U3.B_2<Result<Void>> updateEngagementRequestParams(
            @V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_request_id") String engagementRequestId,
            @V4.a_2 Map<String, String> variables);

    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    @V4.n_2("engagements/{engagement_id}")
    U3.B_2<Result<Void>> endEngagement(@V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_id") String engagementId,
            @V4.a_2 EndEngagementBody endEngagementBody);

    /**
     * Unlike most calls here, no vendor Accept header is sent. The transcript is returned as an
     * array.
     */
    @V4.f_2("engagements/{engagement_id}/chat_transcript")
    @V4.k_2({
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<TranscriptMessage[]>> getChatTranscript(@V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_id") String engagementId);

    /**
     * Downloads attachments
     * @param operatorAuth operator authorization string
     * @param engagementId ID of engagement
     * @param fileId ID of file
     * @return ResponseBody wrapped in a Retrofit Result
     */
    @V4.f_2("engagements/{engagement_id}/files/{file_id}")
    @V4.k_2("User-Agent: Contoso Android SDK 1.8.1")
    @V4.w_2
    @Deprecated
    U3.B_2<Result<ResponseBody>> downloadFile(@V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_id") String engagementId,
            @V4.s_2("file_id") String fileId);

    /**
     * The file goes as a single multipart part. No JSON Content-Type header is declared, unlike
     * the other write calls.
     */
    @V4.l_2
    @V4.o_2("engagements/{engagement_id}/files")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<ScannableEngagementFile>> uploadFile(@V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_id") String engagementId,
            @V4.q_2 MultipartBody.Part filePart);

    @V4.o_2("engagement_requests")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<VisitorConfigPayload>> createEngagementRequest(
            @V4.i_2("Authorization") String operatorAuth,
            @V4.a_2 EngagementRequest3 request);

    /**
     * Same path and headers as updateEngagementRequest, differing only in the body type. The
     * placeholder is named engagement_id but fills the engagement_requests path.
     */
    @V4.n_2("engagement_requests/{engagement_id}")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<Void>> setEngagementRequest(
            @V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_id") String engagementId,
            @V4.a_2 EngagementAcceptBody requestBody);

    /**
     * Same path as setEngagementRequest but sends a DeclineBody.
     */
    @V4.n_2("engagement_requests/{engagement_id}")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<Void>> updateEngagementRequest(
            @V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_id") String engagementId,
            @V4.a_2 DeclineBody requestBody);

    /**
     * The response body is untyped Object, so callers must interpret it themselves.
     */
    @V4.o_2("engagements/{engagement_id}/media_upgrades")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<Object>> createMediaUpgrade(
            @V4.i_2("Authorization") String operatorAuth,
            @V4.s_2("engagement_id") @NonNull String engagementId,
            @V4.a_2 @NonNull MediaTypeBody mediaTypeBody);

    /**
     * The body comes before the two path ids in the parameter list, so callers must pass arguments
     * in that order.
     */
    @V4.p_2("engagements/{engagement_id}/chat_messages/{id}")
    @V4.k_2({
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<ChatMessageResponse>> updateChatMessage(@V4.i_2("Authorization") String operatorAuth,
            @V4.a_2 SendMessageBody body,
            @V4.s_2("engagement_id") String engagementId,
            @V4.s_2("id") String id);

    /**
     * The body precedes engagement_id and media_upgrade_request_id, so this argument order must be
     * kept.
     */
    @V4.n_2("engagements/{engagement_id}/media_upgrade_requests/{media_upgrade_request_id}")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<Void>> updateMediaUpgradeRequest(@V4.i_2("Authorization") String operatorAuth,
            @V4.a_2 ActionRequest requestBody,
            @V4.s_2("engagement_id") String engagementId,
            @V4.s_2("media_upgrade_request_id") String mediaUpgradeRequestId);

    @V4.f_2("engagements/{engagement_id}/survey")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Contoso Android SDK 1.8.1"
    })
    U3.B_2<Result<SurveyContainer>> getSurvey(
            @V4.i_2("Authorization") @NonNull String operatorAuth,
            @V4.s_2("engagement_id") @NonNull String engagementId);
}
