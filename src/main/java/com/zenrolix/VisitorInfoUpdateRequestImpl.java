/*
 * Immutable visitor update request that Gson serializes under snake_case keys. Besides the new
 * values, it carries how the note and the custom attributes should be applied, through
 * noteUpdateMethod and customAttrsUpdateMethod. Gson's default settings leave null fields out of
 * the JSON. equals and hashCode compare all seven fields through their getters.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.visitor.VisitorInfoUpdateRequest;

import java.util.Map;
import java.util.Objects;
import com.google.gson.annotations.SerializedName;

public class VisitorInfoUpdateRequestImpl implements VisitorInfoUpdateRequest {
    @SerializedName("name")
    private final String name;
    @SerializedName("email")
    private final String email;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("note")
    private final String note;
    @SerializedName("note_update_method")
    private final NoteUpdateMethod noteUpdateMethod;
    @SerializedName("custom_attributes")
    private final Map<String, String> customAttributes;
    @SerializedName("custom_attributes_update_method")
    private final CustomAttributesUpdateMethod customAttrsUpdateMethod;

    /**
     * Stores customAttributes by reference, so later changes to the passed map show in the
     * request.
     */
    public VisitorInfoUpdateRequestImpl(String name, String email, String phone, String note, NoteUpdateMethod noteUpdateMethod, Map<String, String> customAttributes, CustomAttributesUpdateMethod customAttrsUpdateMethod) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.note = note;
        this.noteUpdateMethod = noteUpdateMethod;
        this.customAttrsUpdateMethod = customAttrsUpdateMethod;
        this.customAttributes = customAttributes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VisitorInfoUpdateRequestImpl that = (VisitorInfoUpdateRequestImpl) o;
        // The getClass check keeps subclass instances unequal, and the getter-based comparison
        // matches the values hashed in hashCode.
        return Objects.equals(getName(), that.getName()) && Objects.equals(getEmail(), that.getEmail()) && Objects.equals(getPhone(), that.getPhone()) && Objects.equals(getNote(), that.getNote()) && Objects.equals(getNoteUpdateMethod(), that.getNoteUpdateMethod()) && Objects.equals(getCustomAttrsUpdateMethod(), that.getCustomAttrsUpdateMethod()) && Objects.equals(getCustomAttributesMap(), that.getCustomAttributesMap());
    }

    @Override
    public com.google.gson.internal.LinkedTreeMap getCustomAttributes() {
        // A new copy is made on each call, so edits by the caller do not reach the request; a null
        // map yields an empty one.
        com.google.gson.internal.LinkedTreeMap jsonObject = new com.google.gson.internal.LinkedTreeMap();
        if (customAttributes != null) {
            jsonObject.putAll(customAttributes);
        }
        return jsonObject;
    }

    @Override
    public Map<String, String> getCustomAttributesMap() {
        // Returns the held map, which may be null; this is what equals and hashCode compare.
        return customAttributes;
    }

    @Override
    public CustomAttributesUpdateMethod getCustomAttrsUpdateMethod() {
        return customAttrsUpdateMethod;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getExternalId() {
        // Reads the "external_id" custom attribute; it is null when the map or the key is missing.
        if (customAttributes != null) {
            return customAttributes.get("external_id");
        }
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public NoteUpdateMethod getNoteUpdateMethod() {
        return noteUpdateMethod;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven values as equals, so equal requests get equal hashes.
        return Objects.hash(getName(), getEmail(), getPhone(), getNote(), getNoteUpdateMethod(), getCustomAttrsUpdateMethod(), getCustomAttributesMap());
    }
}
