/*
 * Holds a visitor's profile as Gson maps it, with JSON keys fixed by @SerializedName. The
 * constructor sets only name, email, phone, note and custom attributes; generated name, banned,
 * href and id are filled when Gson deserializes a response. Custom attributes are exposed twice:
 * once as a fresh LinkedTreeMap copy and once as the held map itself. The external id is read out
 * of those attributes. equals and hashCode cover all ten fields.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.visitor.VisitorInfo;

import java.util.Map;
import java.util.Objects;
import com.google.gson.annotations.SerializedName;

public class VisitorInfoImpl implements VisitorInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("note")
    private String note;
    @SerializedName("custom_attributes")
    private Map<String, String> customAttributes;
    @SerializedName("generated_name")
    private String generatedName;
    @SerializedName("banned")
    private Boolean banned;
    private AuthenticatedAttributes sessionInfo;
    @SerializedName("href")
    private String href;
    @SerializedName("id")
    private String id;

    public VisitorInfoImpl(String name, String email, String phone, String note, Map<String, String> customAttributes) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.note = note;
        this.customAttributes = customAttributes;
    }

    @Override
    public Boolean getBanned() {
        return banned;
    }

    @Override
    public com.google.gson.internal.LinkedTreeMap getCustomAttributes() {
        // Built anew on each call, so callers may change it without touching this object; null
        // attributes give an empty map, not null.
        com.google.gson.internal.LinkedTreeMap jsonObject = new com.google.gson.internal.LinkedTreeMap();
        if (customAttributes != null) {
            jsonObject.putAll(customAttributes);
        }
        return jsonObject;
    }

    @Override
    public Map<String, String> getCustomAttributesMap() {
        // Returns the held map itself, which is null when none was set.
        return customAttributes;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getExternalId() {
        // The external id is the "external_id" custom attribute; it is null if there is no map or
        // no such key.
        if (customAttributes != null) {
            return customAttributes.get("external_id");
        }
        return null;
    }

    @Override
    public String getGeneratedName() {
        return generatedName;
    }

    @Override
    public String getHref() {
        return href;
    }

    @Override
    public String getId() {
        return id;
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
    public String getPhone() {
        return phone;
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, so equal objects hash alike.
        return Objects.hash(name, email, phone, note, customAttributes, generatedName,
                banned, sessionInfo, href, id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance never equals a
        // subclass instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VisitorInfoImpl that = (VisitorInfoImpl) o;
        return Objects.equals(name, that.name)
                && Objects.equals(email, that.email)
                && Objects.equals(phone, that.phone)
                && Objects.equals(note, that.note)
                && Objects.equals(customAttributes, that.customAttributes)
                && Objects.equals(generatedName, that.generatedName)
                && Objects.equals(banned, that.banned)
                && Objects.equals(sessionInfo, that.sessionInfo)
                && Objects.equals(href, that.href)
                && Objects.equals(id, that.id);
    }

    @Override
    public String toString() {
        // Shows the derived externalId and leaves out sessionInfo.
        return "VisitorInfo{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", note='" + note + '\'' +
                ", externalId='" + getExternalId() + '\'' +
                ", customAttributes=" + customAttributes +
                ", generatedName='" + generatedName + '\'' +
                ", banned=" + banned +
                ", href='" + href + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
