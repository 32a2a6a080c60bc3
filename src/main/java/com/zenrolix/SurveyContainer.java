package com.zenrolix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.engagement.Survey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SurveyContainer {
    /**
     * May be null; getSurvey returns it as is, so callers must check.
     */
    @Nullable
    @l3.c_2("survey")
    private SurveyDetails survey;

    public SurveyDetails getSurvey() {
        return survey;
    }

    public static class SurveyDetails implements Serializable {
        @NonNull
        @l3.c_2("id")
        protected String id;

        @NonNull
        @l3.c_2("name")
        protected String name;

        @NonNull
        @l3.c_2("site_id")
        protected String siteId;

        @NonNull
        @l3.c_2("type")
        protected Survey.SurveyType surveyType;

        @NonNull
        @l3.c_2("title")
        protected String title;

        @NonNull
        @l3.c_2("description")
        protected String description;

        @NonNull
        @l3.c_2("questions")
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

        public List getQuestions() {
            // Returns a copy so callers cannot change the stored questions; throws
            // NullPointerException if questions is null despite @NonNull.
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
