/*
 * Declares one Retrofit call that fetches the visitor code for a site id and visitor id, sent with
 * a versioned Accept header. It returns a Result, so HTTP and network failures arrive as values
 * rather than as Single errors.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.omnibrowse.VisitorCode;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.core.Single;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface VisitorCodeApi {
    @GET("sites/{site_id}/visitor_code/{VISITOR_ID}")
    @Headers({"Accept: application/vnd.acme.v1+json", "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"})
    Single<Result<VisitorCode>> getVisitorCode(@Header("Authorization") String visitorToken,
                                                   @Path("site_id") String siteId,
                                                   @Path("VISITOR_ID") String visitorId);
}
