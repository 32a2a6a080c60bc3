/*
 * Declares the HTTP endpoints that Retrofit turns into calls. Each method returns a single-value
 * RxJava stream of a Result, so HTTP error codes and network failures arrive as data instead of as
 * stream errors. Most methods take the Authorization header as an argument; createVisitorToken,
 * createSiteToken and getMobileTranslations take none, and getMobileTranslations takes
 * If-Modified-Since instead. Relative paths resolve against the base URL of the Retrofit instance
 * that builds the service, while downloadAttachment is given a full URL.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import java.util.HashMap;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Creates a visitor with a POST to visitors and reads the response body as VisitorAuth; the
     * Accept header asks for version 1 of the vendor JSON media type.
     */
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @POST("visitors")
    Single<Result<VisitorAuth>> getAnonymousVisitor(@Header("Authorization") String authorization, @Body AuthRequest body);

    /**
     * The site id fills the single path segment, and the response body is parsed into
     * SiteInfoResponse.
     */
    @GET("sites/{site_id}")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    Single<Result<SiteInfoResponse>> getSite(@Header("Authorization") String authorization, @Path("site_id") String siteId);

    /**
     * Result<Void> means only the status and headers matter and any response body is discarded;
     * unlike most calls here, it declares no Accept header.
     */
    @POST("queue_tickets")
    @Headers({
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    Single<Result<Void>> createQueueTicket(@Header("Authorization") String authorization, @Body EngagementRequest2 body);

    @DELETE("queue_tickets/{queued_ticket_id}")
    @Headers({
            "User-Agent: Acme Android SDK 1.8.1"
    })
    Single<Result<Void>> deleteQueueTicket(@Header("Authorization") String authorization, @Path("queued_ticket_id") String queuedTicketId);

    /**
     * The one site id is sent as a single site_ids[] query entry.
     */
    @GET("queues")
    @Headers({
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    Single<Result<QueueResponse>> getQueues(@Header("Authorization") String authorization, @Query("site_ids[]") String siteId);

    /**
     * No Authorization header is taken: the visitor id in the path and the ExternalAuthRequest
     * body are the only inputs.
     */
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @POST("visitors/{visitor_id}/token")
    Single<Result<VisitorAuth>> createVisitorToken(@Path("visitor_id") String visitorId, @Body ExternalAuthRequest body);

    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @POST("surveys/{survey_id}/answers")
    Single<Result<Void>> submitSurveyAnswer(@Header("Authorization") @NonNull String authorization, @Path("survey_id") @NonNull String surveyId, @Body SurveySubmission body);

    /**
     * Under standard HTTP caching rules the server may answer this header with 304 Not Modified,
     * which Retrofit reports as a non-successful response with no parsed map, so callers should
     * check the response code first.
     */
    @GET("visitor_app/sites/{site_id}/locales/{locale}/mobile")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })

    Single<Result<HashMap<String, String>>> getMobileTranslations(@Header("If-Modified-Since") @NonNull String modifiedSince, @Path("site_id") @NonNull String siteId, @Path("locale") @NonNull String locale);

    /**
     * Partial update of one visitor within one site; the Void result means success is read only
     * from the status code.
     */
    @PATCH("sites/{site_id}/visitors/{visitor_id}")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    Single<Result<Void>> updateVisitorInfo(@Header("Authorization") String authorization, @Path("site_id") String siteId, @Path("visitor_id") String visitorId, @Body VisitorInfoUpdateRequestImpl body);

    /**
     * Exchanges API key credentials for a SiteToken and takes no Authorization header.
     */
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    @POST("sites/tokens")
    Single<Result<SiteToken>> createSiteToken(@Body ApiKeyCredentials body);

    /**
     * Same path as updateVisitorInfo but read with GET, parsing the body into VisitorInfoImpl.
     */
    @GET("sites/{site_id}/visitors/{visitor_id}")
    @Headers({
            "Accept: application/vnd.salemove.v1+json",
            "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"
    })
    Single<Result<VisitorInfoImpl>> getVisitorInfo(@Header("Authorization") String authorization, @Path("site_id") String siteId, @Path("visitor_id") String visitorId);

    @Streaming
    @GET
    Single<Result<okhttp3.ResponseBody>> downloadAttachment(@Url String attachmentUrl, @Header("Authorization") String authorization);
}
