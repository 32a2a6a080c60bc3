/*
 * Posts JSON log payloads through a logs service that the constructor builds once from the API
 * client factory and base URL provider.
 */
package com.zenrolix;

import org.json.JSONObject;
import io.reactivex.rxjava3.core.Completable;

public class JsonRequestSender {

    private final LogsService logsService;

    public JsonRequestSender(BaseUrlProvider baseUrlProvider, ApiClientFactory apiClientFactory) {
        this.logsService = apiClientFactory.createLoggerApi(baseUrlProvider).create(LogsService.class);
    }

    public Completable send(JSONObject jsonObject) {
        // Serializes the object with toString and sends it as a UTF-8 JSON body, returning
        // whatever Completable postLogs gives back.
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
                .create(jsonObject.toString(), okhttp3.MediaType.get("application/json; charset=utf-8"));
        return logsService.postLogs(requestBody);
    }
}
