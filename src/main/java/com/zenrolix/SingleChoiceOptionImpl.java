/*
 * One choice with display text and a value, bound to the JSON keys text and value.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.SingleChoiceAttachment;
import com.zenrolix.androidsdk.chat.SingleChoiceOption;
import com.google.gson.annotations.SerializedName;

public class SingleChoiceOptionImpl implements SingleChoiceOption {
    
    @SerializedName("text")
    private String text;
    @SerializedName("value")
    private String value;

    public SingleChoiceOptionImpl(String text, String value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public SingleChoiceAttachment asSingleChoiceResponse() {
        // Builds a new answer attachment on each call, with value as the selected option and text
        // as its display text, matching the constructor's parameter order.
        return new SingleChoiceAttachmentImpl(value, text);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SingleChoiceOptionInternal{" +
                "text='" + text + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
