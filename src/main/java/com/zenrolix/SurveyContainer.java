/*
 * Maps a JSON object that may hold a survey under the "survey" key. The nested SurveyDetails holds
 * the survey's id, name, site, type, title, description and questions, and is Serializable so it
 * can be passed between components. The nullness annotations document the expected JSON but don't
 * check it at runtime.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.engagement.Survey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class SurveyContainer {
    /**
     * Null when the JSON has no survey entry, so callers of getSurvey must handle null.
     */
    @Nullable
    @SerializedName("survey")
    private SurveyDetails survey;

    public SurveyDetails getSurvey() {
        return survey;
    }

    public static class SurveyDetails implements Serializable {
        @NonNull
        @SerializedName("id")
        protected String id;

        @NonNull
        @SerializedName("name")
        protected String name;

        @NonNull
        @SerializedName("site_id")
        protected String siteId;

        @NonNull
        @SerializedName("type")
        protected Survey.SurveyType surveyType;

        @NonNull
        @SerializedName("title")
        protected String title;

        @NonNull
        @SerializedName("description")
        protected String description;

        @NonNull
        @SerializedName("questions")
        protected List<SurveyModel.SurveyQuestion> questions;

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns a new ArrayList on each call, so changes to the returned list don't reach the
         * stored questions. A null questions field makes the copy throw NullPointerException.
         */
        public List getQuestions() {
            return new ArrayList<>(questions);
        }

        public String getSiteId() {
            return siteId;
        }

        public String getTitle() {
            return title;
        }

        public Survey.SurveyType getType() {
            return surveyType;
        }
    }
}
