/*
 * Retrofit declaration that POSTs a JSON body to the relative "logs" path; the Completable
 * completes on success and carries no response body.
 */
package com.zenrolix;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import okhttp3.RequestBody;
import io.reactivex.rxjava3.core.Completable;

public interface LogsService {
    @Headers({"Content-Type: application/json", "Accept: application/vnd.salemove.v1+json"})
    @POST("logs")
    Completable postLogs(@Body RequestBody requestBody);
}
