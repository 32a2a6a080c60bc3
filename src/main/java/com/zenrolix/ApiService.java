package com.zenrolix;

import androidx.annotation.NonNull;

import java.util.HashMap;

import retrofit2.adapter.rxjava3.Result;

/**
 * Each call returns a Result, so HTTP and network failures arrive as values rather than as stream
 * errors, and every caller has to check them.
 */
public interface ApiService {
    /**
     * Most endpoints send the same Accept, Content-Type and User-Agent headers. A header change
     * has to be repeated in each block.
     */
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @V4.o_2("visitors")
    U3.B_2<Result<VisitorAuth>> getAnonymousVisitor(@V4.i_2("Authorization") String authorization, @V4.a_2 AuthRequest body);

    @V4.f_2("sites/{site_id}")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    U3.B_2<Result<SiteInfoResponse>> getSite(@V4.i_2("Authorization") String authorization, @V4.s_2("site_id") String siteId);

    @V4.o_2("queue_tickets")
    @V4.k_2({
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    U3.B_2<Result<Void>> createQueueTicket(@V4.i_2("Authorization") String authorization, @V4.a_2 EngagementRequest2 body);

    /**
     * Only the User-Agent header is set here. No Accept or Content-Type is sent.
     */
    @V4.b_2("queue_tickets/{queued_ticket_id}")
    @V4.k_2({
            "User-Agent: Acme Android SDK 1.8.1"
    })
    U3.B_2<Result<Void>> deleteQueueTicket(@V4.i_2("Authorization") String authorization, @V4.s_2("queued_ticket_id") String queuedTicketId);

    @V4.f_2("queues")
    @V4.k_2({
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    U3.B_2<Result<QueueResponse>> getQueues(@V4.i_2("Authorization") String authorization, @V4.t_2("site_ids[]") String siteId);

    /**
     * No Authorization parameter here, and the same is true of createSiteToken. The caller is
     * identified by the visitor id in the path and the request body.
     */
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @V4.o_2("visitors/{visitor_id}/token")
    U3.B_2<Result<VisitorAuth>> createVisitorToken(@V4.s_2("visitor_id") String visitorId, @V4.a_2 ExternalAuthRequest body);

    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @V4.o_2("surveys/{survey_id}/answers")
    U3.B_2<Result<Void>> submitSurveyAnswer(@V4.i_2("Authorization") @NonNull String authorization, @V4.s_2("survey_id") @NonNull String surveyId, @V4.a_2 SurveySubmission body);

    /**
     * The caller passes the If-Modified-Since value. It must not be null.
     */
    @V4.f_2("visitor_app/sites/{site_id}/locales/{locale}/mobile")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })

    U3.B_2<Result<HashMap<String, String>>> getMobileTranslations(@V4.i_2("If-Modified-Since") @NonNull String modifiedSince, @V4.s_2("site_id") @NonNull String siteId, @V4.s_2("locale") @NonNull String locale);

    @V4.n_2("sites/{site_id}/visitors/{visitor_id}")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    U3.B_2<Result<Void>> updateVisitorInfo(@V4.i_2("Authorization") String authorization, @V4.s_2("site_id") String siteId, @V4.s_2("visitor_id") String visitorId, @V4.a_2 VisitorInfoUpdateRequestImpl body);

    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @V4.o_2("sites/tokens")
    U3.B_2<Result<SiteTokenResponse>> createSiteToken(@V4.a_2 ApiKeyCredentials body);

    @V4.f_2("sites/{site_id}/visitors/{visitor_id}")
    @V4.k_2({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    U3.B_2<Result<VisitorInfoImpl>> getVisitorInfo(@V4.i_2("Authorization") String authorization, @V4.s_2("site_id") String siteId, @V4.s_2("visitor_id") String visitorId);

    /**
     * Takes a complete attachment URL as its argument, along with an Authorization header.
     */
    @V4.w_2
    @V4.f_2
    U3.B_2<Result<okhttp3.ResponseBody>> downloadAttachment(@V4.y_2 String attachmentUrl, @V4.i_2("Authorization") String authorization);
}
