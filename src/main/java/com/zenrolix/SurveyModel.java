/*
 * Parcelable survey data built from a SurveyDetails plus an engagement id, with nested question
 * and option types that Gson fills from snake_case JSON keys. Each of the three classes writes its
 * fields to a Parcel in a fixed order and reads them back in that same order through its Parcel
 * constructor, which its CREATOR calls. Questions and options travel as typed lists of the nested
 * classes. Enums are written as their ordinal, with -1 for null. equals and hashCode cover every
 * field, and list equality depends on element order.
 */
package com.zenrolix;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.engagement.Survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class SurveyModel extends SurveyContainer.SurveyDetails implements Survey {
    /**
     * Android rebuilds a SurveyModel from a Parcel through this static field: createFromParcel
     * delegates to the Parcel constructor, and newArray allocates a typed array of the requested
     * size.
     */
    public static final Parcelable.Creator<SurveyModel> CREATOR = new Parcelable.Creator<SurveyModel>() {
        @Override
        public SurveyModel createFromParcel(Parcel parcel) {
            return new SurveyModel(parcel);
        }

        @Override
        public SurveyModel[] newArray(int i) {
            return new SurveyModel[i];
        }
    };
    /**
     * Not part of SurveyDetails; it ties the survey to an engagement, is compared in equals and is
     * written last to the parcel.
     */
    private String engagementId;

    /**
     * One survey question; the Gson names map JSON keys such as created_at onto the camel-case
     * fields.
     */
    public static class SurveyQuestion implements Survey.Question {
        /**
         * Used by createTypedArrayList when SurveyModel reads its question list back.
         */
        public static final Parcelable.Creator<SurveyQuestion> CREATOR = new Parcelable.Creator<SurveyQuestion>() {
            @Override
            public SurveyQuestion createFromParcel(Parcel parcel) {
                return new SurveyQuestion(parcel);
            }

            @Override
            public SurveyQuestion[] newArray(int i) {
                return new SurveyQuestion[i];
            }
        };
        @SerializedName("created_at")
        @NonNull
        private String createdAt;

        @SerializedName("created_by")
        @NonNull
        private String createdBy;

        @SerializedName("name")
        @NonNull
        private String name;

        /**
         * May be null, for example when the JSON omits the key; getOptions hides that by returning
         * an empty list.
         */
        @SerializedName("options")
        @Nullable
        private List<SurveyQuestionOption> options;

        @SerializedName("position")
        private int position;

        @SerializedName("required")
        private boolean required;

        @SerializedName("id")
        @NonNull
        private String questionId;

        @SerializedName("site_id")
        @NonNull
        private String siteId;

        @SerializedName("text")
        @NonNull
        private String text;

        @SerializedName("type")
        @NonNull
        private Question.QuestionType type;

        @SerializedName("updated_at")
        @NonNull
        private String updatedAt;

        @SerializedName("updated_by")
        @NonNull
        private String updatedBy;

        /**
         * One selectable answer of a question, compared and parcelled by id, label, default flag
         * and position.
         */
        public static class SurveyQuestionOption implements Question.Option {
            /**
             * Used when a question reads its option list back from a parcel.
             */
            public static final Parcelable.Creator<SurveyQuestionOption> CREATOR = new Parcelable.Creator<SurveyQuestionOption>() {
                @Override
                public SurveyQuestionOption createFromParcel(Parcel parcel) {
                    return new SurveyQuestionOption(parcel);
                }

                @Override
                public SurveyQuestionOption[] newArray(int i) {
                    return new SurveyQuestionOption[i];
                }
            };

            @SerializedName("is_default")
            private boolean isDefault;

            @NonNull
            @SerializedName("id")
            private String optionId;

            @NonNull
            @SerializedName("label")
            private String label;

            @SerializedName("position")
            private int position;

            /**
             * Arguments map in order to id, label, default flag and position.
             */
            protected SurveyQuestionOption(@NonNull String str, @NonNull String str2, boolean z, int i) {
                this.optionId = str;
                this.label = str2;
                this.isDefault = z;
                this.position = i;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String getId() {
                return this.optionId;
            }

            @Override
            public String getLabel() {
                return this.label;
            }

            @Override
            public int getPosition() {
                return this.position;
            }

            @Override
            public boolean isDefault() {
                return this.isDefault;
            }

            @Override
            public String toString() {
                return "Option{id='" + this.optionId + "', label='" + this.label + "', isDefault=" + this.isDefault + ", position=" + this.position + '}';
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // The order id, label, flag, position must match the Parcel constructor below,
                // since a Parcel hands back values purely by position.
                parcel.writeString(this.optionId);
                parcel.writeString(this.label);
                // The flag is stored as byte 1 or 0 and read back as true for any non-zero byte.
                parcel.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
                parcel.writeInt(this.position);
            }

            protected SurveyQuestionOption(Parcel parcel) {
                this.optionId = parcel.readString();
                this.label = parcel.readString();
                this.isDefault = parcel.readByte() != 0;
                this.position = parcel.readInt();
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (obj == null || getClass() != obj.getClass()) {
                    return false;
                }
                SurveyQuestionOption surveyQuestionOption = (SurveyQuestionOption) obj;
                // All four fields must match; hashCode hashes the same four, so equal options get
                // equal hash codes.
                if (this.isDefault != surveyQuestionOption.isDefault || this.position != surveyQuestionOption.position || !this.optionId.equals(surveyQuestionOption.optionId)) {
                    return false;
                }
                return this.label.equals(surveyQuestionOption.label);
            }

            @Override
            public int hashCode() {
                return Objects.hash(this.optionId, this.label, Boolean.valueOf(this.isDefault), Integer.valueOf(this.position));
            }
        }

        /**
         * Arguments map in order to id, name, text, type, created-at, created-by, updated-at,
         * updated-by, required, position, site id and options.
         */
        protected SurveyQuestion(@NonNull String str, @NonNull String str2, @NonNull String str3, @NonNull Question.QuestionType questionType, @NonNull String str4, @NonNull String str5, @NonNull String str6, @NonNull String str7, boolean z, int i, @NonNull String str8, @Nullable List<SurveyQuestionOption> list) {
            this.questionId = str;
            this.name = str2;
            this.text = str3;
            this.type = questionType;
            this.createdAt = str4;
            this.createdBy = str5;
            this.updatedAt = str6;
            this.updatedBy = str7;
            this.required = z;
            this.position = i;
            this.siteId = str8;
            this.options = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String getId() {
            return this.questionId;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public List<Question.Option> getOptions() {
            // Returns a new list on every call, so callers can change it without touching the
            // stored options; null options become an empty list.
            if (this.options == null) {
                return new ArrayList<>();
            }
            // The raw ArrayList lets the List<SurveyQuestionOption> be returned as a
            // List<Question.Option>.
            return new ArrayList(this.options);
        }

        @Override
        public int getPosition() {
            return this.position;
        }

        @Override
        public String getSiteId() {
            return this.siteId;
        }

        @Override
        public String getText() {
            return this.text;
        }

        @Override
        public Question.QuestionType getType() {
            return this.type;
        }

        @Override
        public boolean isRequired() {
            return this.required;
        }

        @Override
        public String toString() {
            // Shows only id, text, type, position and options, leaving out the audit and site
            // fields.
            return "Question{id='" + this.questionId + "', text='" + this.text + "', type=" + this.type + ", position=" + this.position + ", options=" + this.options + '}';
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.questionId);
            parcel.writeString(this.name);
            parcel.writeString(this.text);
            Question.QuestionType questionType = this.type;
            // Writes the enum's ordinal, or -1 for a null type; the third constant, for instance,
            // is written as 2 and read back through values()[2], so constant order must be the
            // same on both sides.
            parcel.writeInt(questionType == null ? -1 : questionType.ordinal());
            parcel.writeString(this.createdAt);
            parcel.writeString(this.createdBy);
            parcel.writeString(this.updatedAt);
            parcel.writeString(this.updatedBy);
            parcel.writeByte(this.required ? (byte) 1 : (byte) 0);
            parcel.writeInt(this.position);
            parcel.writeString(this.siteId);
            // Options go last as a typed list written by each option's writeToParcel; a null list
            // is written so that createTypedArrayList later returns null.
            parcel.writeTypedList(this.options);
        }

        protected SurveyQuestion(Parcel parcel) {
            // Reads fields in exactly the order writeToParcel wrote them; changing one side
            // without the other shifts every later value.
            this.questionId = parcel.readString();
            this.name = parcel.readString();
            this.text = parcel.readString();
            int readInt = parcel.readInt();
            // -1 restores a null type; any other value indexes the enum's constants.
            this.type = readInt == -1 ? null : Question.QuestionType.values()[readInt];
            this.createdAt = parcel.readString();
            this.createdBy = parcel.readString();
            this.updatedAt = parcel.readString();
            this.updatedBy = parcel.readString();
            this.required = parcel.readByte() != 0;
            this.position = parcel.readInt();
            this.siteId = parcel.readString();
            this.options = parcel.createTypedArrayList(SurveyQuestionOption.CREATOR);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SurveyQuestion surveyQuestion = (SurveyQuestion) obj;
            // Scalar and string fields are compared first, and any mismatch returns false at once;
            // options come last through Objects.equals, which treats two null lists as equal, and
            // List.equals is order-sensitive.
            if (this.required != surveyQuestion.required || this.position != surveyQuestion.position || !this.questionId.equals(surveyQuestion.questionId) || !this.name.equals(surveyQuestion.name) || !this.text.equals(surveyQuestion.text) || this.type != surveyQuestion.type || !this.createdAt.equals(surveyQuestion.createdAt) || !this.createdBy.equals(surveyQuestion.createdBy) || !this.updatedAt.equals(surveyQuestion.updatedAt) || !this.updatedBy.equals(surveyQuestion.updatedBy) || !this.siteId.equals(surveyQuestion.siteId)) {
                return false;
            }
            return Objects.equals(this.options, surveyQuestion.options);
        }

        @Override
        public int hashCode() {
            // Hashes the same twelve fields that equals compares, so equal questions share a hash
            // code.
            return Objects.hash(this.questionId, this.name, this.text, this.type, this.createdAt, this.createdBy, this.updatedAt, this.updatedBy, Boolean.valueOf(this.required), Integer.valueOf(this.position), this.siteId, this.options);
        }
    }

    protected SurveyModel(@NonNull SurveyContainer.SurveyDetails surveyDetails, @NonNull String str) {
        // Copies the SurveyDetails fields and adds the engagement id through the full constructor
        // below.
        this(surveyDetails.id, surveyDetails.name, surveyDetails.siteId, surveyDetails.title, surveyDetails.description, surveyDetails.surveyType, surveyDetails.questions, str);
    }

    @Override
    public String getEngagementId() {
        return this.engagementId;
    }

    @Override
    public String toString() {
        // Prints id, title, description, questions and engagement id only.
        return "SurveyInternal{id='" + this.id + "', title='" + this.title + "', description='" + this.description + "', questions=" + this.questions + ", engagementId='" + this.engagementId + "'}";
    }

    /**
     * Arguments map in order to id, name, site id, title, description, survey type, questions and
     * engagement id; the first seven fill fields inherited from SurveyDetails.
     */
    protected SurveyModel(@NonNull String str, @NonNull String str2, @NonNull String str3, @NonNull String str4, @NonNull String str5, @NonNull Survey.SurveyType surveyType, @NonNull List<SurveyQuestion> list, @NonNull String str6) {
        this.id = str;
        this.name = str2;
        this.siteId = str3;
        this.title = str4;
        this.description = str5;
        this.surveyType = surveyType;
        this.questions = list;
        this.engagementId = str6;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SurveyModel(Parcel parcel) {
        // Read order mirrors writeToParcel: five strings, the type ordinal, the question list,
        // then the engagement id.
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.siteId = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        int readInt = parcel.readInt();
        // -1 stands for a null survey type, matching the write side.
        this.surveyType = readInt == -1 ? null : Survey.SurveyType.values()[readInt];
        this.questions = parcel.createTypedArrayList(SurveyQuestion.CREATOR);
        this.engagementId = parcel.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SurveyModel surveyModel = (SurveyModel) obj;
        // All seven SurveyDetails fields must match before the engagement id is checked; questions
        // compare element by element in list order.
        if (this.id.equals(surveyModel.id) && this.name.equals(surveyModel.name) && this.siteId.equals(surveyModel.siteId) && this.title.equals(surveyModel.title) && this.description.equals(surveyModel.description) && this.surveyType == surveyModel.surveyType && this.questions.equals(surveyModel.questions)) {
            return this.engagementId.equals(surveyModel.engagementId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals.
        return Objects.hash(this.id, this.name, this.siteId, this.title, this.description, this.surveyType, this.questions, this.engagementId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.siteId);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        Survey.SurveyType surveyType = this.surveyType;
        // Ordinal with -1 for null, as for question types.
        parcel.writeInt(surveyType == null ? -1 : surveyType.ordinal());
        // Each question writes itself, including its own option list, so the whole tree ends up in
        // one parcel.
        parcel.writeTypedList(this.questions);
        parcel.writeString(this.engagementId);
    }
}
