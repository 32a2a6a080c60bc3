/*
 * Pairs a question ID with a typed response, serialized under the JSON keys question_id and
 * response. The Survey.Answer.makeAnswer overloads create String, Integer and Boolean instances
 * through the protected constructor.
 */
package com.zenrolix.androidsdk.engagement;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a survey question.
 *
 * @see Survey.Answer
 */
public class SurveyAnswer<T> implements Survey.Answer {
    @SerializedName("question_id")
    @NonNull
    private final String questionId;
    @SerializedName("response")
    @NonNull
    private final T response;

    /**
     * Protected, so other callers outside the package obtain answers through makeAnswer.
     */
    protected SurveyAnswer(@NonNull String questionId, @NonNull T response) {
        this.questionId = questionId;
        this.response = response;
    }

    @Override
    @NonNull
    public String getQuestionId() {
        return questionId;
    }

    @Override
    @NonNull
    public T getResponse() {
        return response;
    }
}
