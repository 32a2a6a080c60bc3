/*
 * Submits survey answers. It fetches the visitor's bearer token, posts the answers together with
 * the engagement id to the survey endpoint, and turns the Retrofit result into a Completable
 * through RetrofitErrorMapper. The public three-argument constructor builds the ApiService from
 * the main API client, while the other constructor takes one directly.
 */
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
        this(visitorManager2, apiClientFactory.createMainApi(baseUrlProvider).create(ApiService.class));
    }

    private SingleSource postAnswers(String surveyId, SurveySubmission surveySubmission, String bearerToken) {
        return this.surveyApi.submitSurveyAnswer(bearerToken, surveyId, surveySubmission);
    }

    /**
     * engagementId goes into the body; surveyId is passed to the API call after the bearer token.
     */
    public Completable submitSurvey(String engagementId, String surveyId, List<Survey.Answer> answers) {
        final SurveySubmission surveySubmission = new SurveySubmission(engagementId, answers);
        // The bearer token is looked up for every submission, and a failing visitor lookup fails
        // the Completable before any request is sent.
        return this.authProvider.visitorSingle()
                .map(auth -> auth.getBearerToken())
                .flatMap(token -> postAnswers(surveyId, surveySubmission, token))
                .flatMapCompletable(result -> RetrofitErrorMapper.DEFAULT.toCompletable((Result) result));
    }

    public SurveySubmitter(@NonNull VisitorManager2 visitorManager2, ApiService apiService) {
        this.authProvider = visitorManager2;
        this.surveyApi = apiService;
    }
}
