/*
 * Describes a visitor-profile update and builds it with a fluent Builder whose setters each store
 * one field and return the same builder for chaining. build() passes the collected values to
 * VisitorInfoUpdateRequestImpl. When an external id is set, build() first writes it into a copied
 * custom-attributes map under external_id, and does not pass it as a separate value. The note and
 * custom-attribute update methods default to APPEND and MERGE, and their SerializedName values
 * give the wire strings Gson uses.
 */
package com.zenrolix.androidsdk.visitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.VisitorInfoUpdateRequestImpl;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Request to update visitor information.
 */
public interface VisitorInfoUpdateRequest {

    enum NoteUpdateMethod {
        @SerializedName("replace") REPLACE,
        @SerializedName("append") APPEND
    }

    enum CustomAttributesUpdateMethod {
        @SerializedName("replace") REPLACE,
        @SerializedName("merge") MERGE
    }

    String getName();

    String getEmail();

    String getPhone();

    String getNote();

    /**
     * @deprecated use {@link VisitorInfoUpdateRequest#getCustomAttributesMap()}
     */
    @Deprecated(forRemoval = true)
    LinkedTreeMap getCustomAttributes();

    Map<String, String> getCustomAttributesMap();

    NoteUpdateMethod getNoteUpdateMethod();

    CustomAttributesUpdateMethod getCustomAttrsUpdateMethod();

    /**
     * @return external identifier of a visitor in a backend system
     *
     * @see VisitorInfo#getExternalId()
     * @see Builder#setExternalId(String)
     */
    @Nullable
    String getExternalId();

    /**
     * {@link VisitorInfoUpdateRequest} builder
     */
    class Builder {
        private String name;
        private String email;
        private String phone;
        private String note;
        /**
         * Held as a raw Map, it stays null until setCustomAttributes is called or build() adds an
         * external_id entry.
         */
        private Map customAttributes;
        private NoteUpdateMethod noteUpdateMethod;
        private CustomAttributesUpdateMethod customAttrsUpdateMethod;

        private String externalId;

        /**
         * A builder on which only build() is called yields a request with null name, email, phone,
         * note and custom attributes.
         */
        public Builder() {
            this.name = null;
            this.email = null;
            this.phone = null;
            this.note = null;
            this.externalId = null;
            this.noteUpdateMethod = NoteUpdateMethod.APPEND;
            this.customAttrsUpdateMethod = CustomAttributesUpdateMethod.MERGE;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setNote(String note) {
            this.note = note;
            return this;
        }

        /**
         * Stores the caller's map by reference; build() copies it before adding external_id, so
         * that step leaves the caller's map unchanged.
         */
        public Builder setCustomAttributes(Map<String, String> customAttributes) {
            this.customAttributes = customAttributes;
            return this;
        }

        public Builder setNoteUpdateMethod(NoteUpdateMethod noteUpdateMethod) {
            this.noteUpdateMethod = noteUpdateMethod;
            return this;
        }

        public Builder setCustomAttrsUpdateMethod(CustomAttributesUpdateMethod customAttrsUpdateMethod) {
            this.customAttrsUpdateMethod = customAttrsUpdateMethod;
            return this;
        }

        /**
         * Sets the visitor's external identifier. On {@link #build()} it is also
         * stored in the custom attributes under the key external_id.
         *
         * @param externalId Visitor ID in the client side
         * @return Builder instance
         */
        @NonNull
        public Builder setExternalId(@Nullable String externalId) {
            // Passing null clears an earlier id, and build() then adds no external_id entry.
            this.externalId = externalId;
            return this;
        }

        public VisitorInfoUpdateRequest build() {
            // Example: attributes {plan=gold} with external id "u1" become a new map {plan=gold,
            // external_id=u1}; an existing external_id key is overwritten. The builder's field
            // then points at the copy.
            if (this.externalId != null) {
                this.customAttributes = this.customAttributes == null ? new HashMap() : new HashMap(this.customAttributes);
                this.customAttributes.put("external_id", this.externalId);
            }
            // The builder keeps its fields after this call, so calling build() again yields
            // another request with the same values.
            return new VisitorInfoUpdateRequestImpl(name, email, phone, note, noteUpdateMethod, customAttributes, customAttrsUpdateMethod);
        }

    }
}
