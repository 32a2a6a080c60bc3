/*
 * Single-choice attachment exposing the selected option value and its text, the options and an
 * optional image URL; from builds one out of a selected value and its text.
 */
package com.zenrolix.androidsdk.chat;

import androidx.annotation.NonNull;

import com.zenrolix.SingleChoiceAttachmentImpl;

import java.util.Optional;

public interface SingleChoiceAttachment extends MessageAttachment {
    String getSelectedOption();

    String getSelectedOptionText();

    SingleChoiceOption[] getOptions();

    Optional<String> getImageUrl();

    @NonNull
    static SingleChoiceAttachment from(@NonNull String selectedOption, @NonNull String selectedOptionText) {
        return new SingleChoiceAttachmentImpl(selectedOption, selectedOptionText);
    }
}
