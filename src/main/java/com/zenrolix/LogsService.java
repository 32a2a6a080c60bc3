package com.zenrolix;

import http.Body;
import http.Headers;
import http.POST;
import okhttp3.RequestBody;

public interface LogsService {
    /**
     * The caller supplies a JSON body already built. The call completes without reading a response
     * body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/vnd.salemove.v1+json"})
    @POST("logs")
    Rx.Completable postLogs(@Body RequestBody requestBody);
}
