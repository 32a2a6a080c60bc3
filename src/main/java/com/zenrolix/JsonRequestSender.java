package com.zenrolix;

import org.json.JSONObject;

public class JsonRequestSender {

    private final LogsService logsService;

    public JsonRequestSender(BaseUrlProvider baseUrlProvider, ApiClientFactory apiClientFactory) {
        // The service is created once here from the chat API client and reused for every send.
        this.logsService = (LogsService) apiClientFactory.createChatApi(baseUrlProvider).create(LogsService.class);
    }

    public Rx.Completable send(JSONObject jsonObject) {
        okhttp3.RequestBody requestBody = okhttp3.RequestBody
                .create(jsonObject.toString(), com.zenrolix.MediaType.g("application/json; charset=utf-8"));
        return logsService.postLogs(requestBody);
    }
}
