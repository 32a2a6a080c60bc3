/*
 * Single-choice attachment in two shapes: a question carrying options and an image URL, or an
 * answer carrying the selected option value and its text. The superclass holds the type, set to
 * SINGLE_CHOICE or SINGLE_CHOICE_RESPONSE by the two-argument constructors and to any given type
 * by the five-argument one.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.chat.MessageAttachment;
import com.zenrolix.androidsdk.chat.SingleChoiceAttachment;

import java.util.Arrays;
import java.util.Optional;
import com.google.gson.annotations.SerializedName;

public class SingleChoiceAttachmentImpl extends MessageAttachmentImpl implements SingleChoiceAttachment {

    @SerializedName("selected_option")
    private final String selectedOption;
    @SerializedName("options")
    private final SingleChoiceOptionImpl[] options;
    @SerializedName("image_url")
    private final String imageUrl;
    /**
     * Has no SerializedName annotation, so its JSON key comes from whatever Gson naming policy is
     * in use.
     */
    private final String selectedOptionText;

    /**
     * Answer shape: options and imageUrl are null, so getOptions returns null and getImageUrl is
     * empty.
     */
    public SingleChoiceAttachmentImpl(String selectedOption, String selectedOptionText) {
        super(MessageAttachment.Type.SINGLE_CHOICE_RESPONSE);
        this.selectedOption = selectedOption;
        this.selectedOptionText = selectedOptionText;
        this.options = null;
        this.imageUrl = null;
    }

    /**
     * Returns the stored array itself, or null for an answer.
     */
    @Override
    public SingleChoiceOptionImpl[] getOptions(){
        return options;
    }

    public SingleChoiceAttachmentImpl(@NonNull SingleChoiceOptionImpl[] options, @NonNull String imageUrl) {
        super(MessageAttachment.Type.SINGLE_CHOICE);
        this.selectedOption = null;
        this.selectedOptionText = null;
        this.options = options;
        this.imageUrl = imageUrl;
    }

    /**
     * Takes the type and every field as given, without checking that they fit that type.
     */
    public SingleChoiceAttachmentImpl(Type type, String selectedOption, String selectedOptionText, SingleChoiceOptionImpl[] options, String imageUrl) {
        super(type);
        this.selectedOption = selectedOption;
        this.selectedOptionText = selectedOptionText;
        this.options = options;
        this.imageUrl = imageUrl;
    }

    @Override
    public Optional<String> getImageUrl() {
        return Optional.ofNullable(imageUrl);
    }

    @Override
    public String getSelectedOption() {
        return selectedOption;
    }

    @Override
    public String getSelectedOptionText() {
        return selectedOptionText;
    }

    @Override
    public String toString() {
        return "SingleChoiceAttachment{" +
                "selectedOption='" + selectedOption + '\'' +
                ", options=" + Arrays.toString(options) +
                ", imageUrl='" + imageUrl + '\'' +
                ", selectedOptionText='" + selectedOptionText + '\'' +
                ", type='" + getType() + '\'' +
                "} ";
    }
}
