package com.zenrolix.androidsdk.visitor;

import androidx.annotation.Nullable;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

/**
 * Entity with visitor information.
 */
public interface VisitorInfo {

    /**
     * Returns the visitor id.
     *
     * @return visitor id
     */
    String getId();

    /**
     * Returns the email provided by the visitor.
     *
     * @return visitor email
     */
    String getEmail();

    /**
     * Returns the name provided by the visitor.
     *
     * @return visitor name
     */
    String getName();

    /**
     * Returns the name generated for the visitor.
     *
     * @return visitor name
     */
    String getGeneratedName();

    /**
     * Returns the phone number provided by the visitor.
     *
     * @return visitor phone number
     */
    String getPhone();

    /**
     * Returns the note provided by the visitor.
     *
     * @return note provided by the visitor
     */
    String getNote();

    /**
     * Returns the custom attributes provided by the visitor.
     *
     * @deprecated use {@link VisitorInfo#getCustomAttributesMap()}
     *
     * @return custom attributes provided by the visitor
     */
    @Deprecated(forRemoval = true)
    LinkedTreeMap getCustomAttributes();

    /**
     * Returns the custom attributes provided by the visitor.
     *
     * @return custom attributes provided by the visitor
     */
    Map<String, String> getCustomAttributesMap();

    /**
     * Returns a reference to this visitor.
     *
     * @return visitor reference
     */
    String getHref();

    /**
     * Returns if the visitor is banned or not.
     *
     * @return if the visitor is banned or not
     */
    Boolean getBanned();

    /**
     * Returns the external identifier of a visitor in a backend system.
     *
     * @return external identifier of a visitor in a backend system
     *
     * @see VisitorInfoUpdateRequest#getExternalId()
     * @see VisitorInfoUpdateRequest.Builder#setExternalId(String)
     */
    @Nullable
    String getExternalId();

}
