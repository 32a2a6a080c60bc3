/*
 * A choice's value and text, convertible into a single-choice response attachment.
 */
package com.zenrolix.androidsdk.chat;

public interface SingleChoiceOption {
    String getValue();

    String getText();

    SingleChoiceAttachment asSingleChoiceResponse();
}
