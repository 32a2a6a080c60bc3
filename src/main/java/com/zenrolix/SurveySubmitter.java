package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.engagement.Survey;

import java.util.List;

import retrofit2.adapter.rxjava3.Result;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.SingleSource;

public class SurveySubmitter {
    private final ApiService surveyApi;
    private final VisitorManager2 authProvider;

    public SurveySubmitter(@NonNull VisitorManager2 visitorManager2, @NonNull BaseUrlProvider baseUrlProvider, @NonNull ApiClientFactory apiClientFactory) {
        // The service is built from the main API client for the given base URL.
        this(visitorManager2, apiClientFactory.createMainApi(baseUrlProvider).create(ApiService.class));
    }

    private SingleSource postAnswers(String str, SurveySubmission surveySubmission, String str2) {
        return this.surveyApi.submitSurveyAnswer(str2, str, surveySubmission);
    }

    /**
     * str goes into the body as the engagement id. str2 is passed to the API call after the bearer
     * token.
     */
    public Completable submitSurvey(String str, String str2, List<Survey.Answer> list) {
        final SurveySubmission surveySubmission = new SurveySubmission(str, list);
        // The token is fetched anew for every call, so no bearer token is held between
        // submissions.
        return this.authProvider.visitorSingle()
                .map(auth -> auth.getBearerToken())
                .flatMap(token -> postAnswers(str2, surveySubmission, token))
                .flatMapCompletable(result -> RetrofitErrorMapper.DEFAULT.toCompletable((Result) result));
    }

    public SurveySubmitter(@NonNull VisitorManager2 visitorManager2, ApiService apiService) {
        this.authProvider = visitorManager2;
        this.surveyApi = apiService;
    }
}
