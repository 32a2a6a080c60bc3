package com.zenrolix.androidsdk.engagement;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.RuntimeAnnotation;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Steps through a series of questions to help receive feedback about the customer's engagement.
 */
public interface Survey extends Serializable, Parcelable {

    /**
     * @return The unique ID of the survey.
     */
    @NonNull
    String getId();

    /**
     * @return The unique name of the survey.
     */
    @NonNull
    String getName();

    /**
     * @return The description of the survey.
     */
    @NonNull
    String getDescription();

    /**
     * @return The title of the survey.
     */
    @NonNull
    String getTitle();

    /**
     * @return The unique ID of the site the survey belongs to.
     */
    @NonNull
    String getSiteId();

    /**
     * @return The unique ID of the engagement this survey is for.
     */
    @NonNull
    String getEngagementId();

    /**
     * A question of a survey.
     */
    interface Question extends Serializable, Parcelable {

        /**
         * @return The unique ID of the survey question.
         */
        @NonNull
        String getId();

        /**
         * @return The unique name of the survey question.
         */
        @NonNull
        String getName();

        /**
         * @return The unique ID of the site to which the survey belongs.
         */
        @NonNull
        String getSiteId();

        /**
         * @return The text of the question.
         */
        @NonNull
        String getText();

        /**
         * Gets the type of answer expected for the question.
         *
         * @return The {@link QuestionType} for the question.
         */
        @NonNull
        QuestionType getType();

        /**
         * @return True if an answer must be given for the question.
         */
        boolean isRequired();

        /**
         * @return The position (location) of the question in the list of questions for a survey.
         */
        int getPosition();

        /**
         * Data of a survey question.
         * If type {@link QuestionType#SINGLE_CHOICE}, then this field contains a list of choices for selection.
         *
         * @return Question options.
         */
        @Nullable
        List<Option> getOptions();

        /**
         * Defines a possible choice for an answer in a {@link QuestionType#SINGLE_CHOICE} question.
         * To submit the choice as an answer, use the {@link Answer#makeAnswer(String, String)} method.
         * The Question ID is the question's ID, and the response value is the Option ID.
         */
        interface Option extends Serializable, Parcelable {

            /**
             * @return The unique ID of the answer option, which can be passed as a response value.
             */
            @NonNull
            String getId();

            /**
             * @return The position(location) of the option within the answer options.
             */
            int getPosition();

            /**
             * @return The string label of the option.
             */
            @NonNull
            String getLabel();

            /**
             * @return True if the option is the default option for the answer.
             */
            boolean isDefault();
        }

        /**
         * Defines the question types.
         */
        enum QuestionType {
            /**
             * Answers expected as a string value. To submit an answer, use {@link Answer#makeAnswer(String, String)}.
             */
            @SerializedName("text")
            TEXT,

            /**
             * Answers expected as a numeric integer value. To submit an answer, use {@link Answer#makeAnswer(String, int)}.
             */
            @SerializedName("scale")
            SCALE,

            /**
             * Answers expected as the ID of one of the question's options.
             */
            @SerializedName("single_choice")
            SINGLE_CHOICE,

            /**
             * Answers as true/false expected as a boolean value. To submit an answer,
             * use {@link Answer#makeAnswer(String, boolean)}.
             */
            @SerializedName("boolean")
            BOOLEAN,

            /**
             * UNKNOWN has no SerializedName, so only the four named strings map by name. No makeAnswer
             * overload fits it. SINGLE_CHOICE has no overload of its own either; its answer is the
             * String form holding an Option ID.
             */
            @RuntimeAnnotation
            UNKNOWN
        }
    }

    /**
     * Describes whether the survey is for the operator or the visitor.
     */
    enum SurveyType {
        /**
         * The survey is for the operator's interaction.
         */
        @SerializedName("operator")
        OPERATOR,

        /**
         * The survey is for the visitor.
         */
        @SerializedName("visitor")
        VISITOR,

        /**
         * UNKNOWN has no SerializedName, so only "operator" and "visitor" map by name. A switch over
         * SurveyType needs this branch too.
         */
        @RuntimeAnnotation
        UNKNOWN
    }

    /**
     * @return The type of the survey.
     */
    @NonNull
    SurveyType getType();

    /**
     * @return The questions within a survey.
     */
    @NonNull
    List<Question> getQuestions();

    /**
     * Defines a response value to a survey question.
     */
    interface Answer {

        /**
         * @return The unique ID of the question.
         */
        @NonNull
        String getQuestionId();

        /**
         * @return The response to the question referred to by questionId
         */
        @NonNull <T> T getResponse();

        /**
         * Creates an Answer object.
         *
         * @param questionId The unique ID of the question to which the answer should be applied.
         * @param response   The string response value. Responses of this type should only be submitted for
         *                   questions of type {@link Question.QuestionType#TEXT}.
         * @return The Answer object.
         */
        @NonNull
        static Answer makeAnswer(@NonNull String questionId,
                                 @NonNull String response) {
            // Builds an answer holding a String response, for TEXT questions and for SINGLE_CHOICE
            // questions given an Option ID. Nothing here checks the question's type, that the
            // question ID exists, or that either argument is non-null. Java picks among the three
            // overloads by the argument's static type: a String literal lands here, and an int or
            // Integer goes to the int form.
            return new SurveyAnswer<>(questionId, response);
        }

        /**
         * Creates an Answer object.
         *
         * @param questionId The unique ID of the question to which the answer should be applied.
         * @param response   The numeric integer response value. Responses of this type should only be submitted for
         *                   questions of type {@link Question.QuestionType#SCALE}.
         * @return The Answer object.
         */
        @NonNull
        static Answer makeAnswer(@NonNull String questionId,
                                 int response) {
            // The int is boxed to Integer, so getResponse on this answer returns an Integer. For
            // example, String s = makeAnswer(id, 5).getResponse() compiles but throws
            // ClassCastException, while Integer i = ... gives 5. No range is checked here.
            return new SurveyAnswer<>(questionId, response);
        }

        /**
         * Creates an Answer object.
         *
         * @param questionId The unique ID of the question to which the answer should be applied.
         * @param response   The boolean response value. Responses of this type should only be submitted for
         *                   questions of type {@link Question.QuestionType#BOOLEAN}.
         * @return The Answer object.
         */
        @NonNull
        static Answer makeAnswer(@NonNull String questionId,
                                 boolean response) {
            // The boolean is boxed, so makeAnswer(id, true).getResponse() yields Boolean.TRUE.
            // Reading it as another type throws ClassCastException.
            return new SurveyAnswer<>(questionId, response);
        }

    }
}
