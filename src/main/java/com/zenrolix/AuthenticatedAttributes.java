/*
 * Holds a visitor's authentication details as Gson-mapped strings, with field-by-field value
 * equality and a multi-line text form. equals and hashCode use the same ten fields, so equal
 * instances hash alike and can serve as map keys.
 */
package com.zenrolix;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class AuthenticatedAttributes {

    @SerializedName("visitor_authentication_id")
    private String visitorAuthenticationId;

    @SerializedName("visitor_name")
    private String visitorName;

    @SerializedName("visitor_preferred_name")
    private String visitorPreferredName;

    @SerializedName("visitor_email")
    private String visitorEmail;

    @SerializedName("authentication_provider_id")
    private String authenticationProviderId;

    @SerializedName("issuer")
    private String issuer;

    @SerializedName("subject")
    private String subject;

    @SerializedName("id_token")
    private String idToken;

    @SerializedName("access_token")
    private String accessToken;

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("authenticated_at")
    private String authenticatedAt;

    /**
     * The same-instance and exact-class checks come first, so an instance of a subclass never
     * equals an instance of this class.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AuthenticatedAttributes that = (AuthenticatedAttributes) object;

        // Any differing field makes the chain true, and the ternary then yields false. The result
        // is true only when all ten fields match under Objects.equals, where two nulls count as
        // equal.
        return !Objects.equals(visitorAuthenticationId, that.visitorAuthenticationId) ||
            !Objects.equals(visitorName, that.visitorName) ||
            !Objects.equals(visitorPreferredName, that.visitorPreferredName) ||
            !Objects.equals(visitorEmail, that.visitorEmail) ||
            !Objects.equals(authenticationProviderId, that.authenticationProviderId) ||
            !Objects.equals(issuer, that.issuer) ||
            !Objects.equals(subject, that.subject) ||
            !Objects.equals(idToken, that.idToken) ||
            !Objects.equals(accessToken, that.accessToken) ||
            !Objects.equals(authenticatedAt, that.authenticatedAt) ? false : true;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, keeping hashes consistent with
        // equality.
        return Objects.hash(visitorAuthenticationId, visitorName, visitorPreferredName, visitorEmail,
                                  authenticationProviderId, issuer, subject, idToken, accessToken, authenticatedAt);
    }

    @Override
    public String toString() {
        // Puts each field on its own line, with the comma starting the next line rather than
        // ending the previous one; null fields print as null inside the quotes.
        return "AuthenticatedAttributes{" + "\n" +
                "visitorAuthenticationId='" + visitorAuthenticationId + '\'' + "\n" +
                ", visitorName='" + visitorName + '\'' + "\n" +
                ", visitorPreferredName='" + visitorPreferredName + '\'' + "\n" +
                ", visitorEmail='" + visitorEmail + '\'' + "\n" +
                ", authenticationProviderId='" + authenticationProviderId + '\'' + "\n" +
                ", issuer='" + issuer + '\'' + "\n" +
                ", subject='" + subject + '\'' + "\n" +
                ", idToken='" + idToken + '\'' + "\n" +
                ", accessToken='" + accessToken + '\'' + "\n" +
                ", authenticatedAt='" + authenticatedAt + '\'' + "\n" +
                '}';
    }
}
