/*
 * Request body for survey answers; Gson serializes it as an object with "answers" and
 * "engagement_id" keys, and SurveySubmitter builds one per submission.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.engagement.Survey;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SurveySubmission {
    @NonNull
    @SerializedName("answers")
    private final List<Survey.Answer> answers;
    @NonNull
    @SerializedName("engagement_id")
    private final String engagementId;

    public SurveySubmission(@NonNull String str, @NonNull List<Survey.Answer> list) {
        this.engagementId = str;
        this.answers = list;
    }
}
