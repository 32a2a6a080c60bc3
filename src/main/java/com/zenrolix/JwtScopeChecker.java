/*
 * Tells whether a dot-separated token's payload grants the "visitors:create" scope. The token is
 * split on dots, its second segment is Base64-decoded and parsed as JSON, and the scope array is
 * reached through an Optional chain. A null token, a token with no dot, a missing "roles" or
 * "scope" key, or an empty roles array each yield false.
 */
package com.zenrolix;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Optional;

public final class JwtScopeChecker {
    private JwtScopeChecker() {
    }

    /**
     * Example: a payload whose roles[0].scope is ["visitors:create"] returns true;
     * JsonArray.contains compares element values, so the string must match exactly.
     */
    public static boolean hasVisitorsCreateScope(String token) {
        return extractScopes(token)
                .filter(c -> c.contains(new JsonPrimitive("visitors:create")))
                .isPresent();
    }

    private static JsonArray addVisitorsCreateScope(JsonArray elements) {
        elements.add(new JsonPrimitive("visitors:create"));
        return elements;
    }

    // Reads the "scope" array of the first entry in the token payload's "roles" array.
    private static Optional<JsonArray> extractScopes(String token) {
        // getAsJsonObject and getAsJsonArray throw when a present element has another JSON type,
        // so a roles or scope value of the wrong type raises an exception instead of giving an
        // empty result.
        return extractPayload(token)
                .map(JwtScopeChecker::parseJson)
                .map(JsonElement::getAsJsonObject)
                .map(JwtScopeChecker::getRoles)
                .map(JsonElement::getAsJsonArray)
                .filter(c -> c.size() > 0)
                .map(JwtScopeChecker::firstElement)
                .map(JsonElement::getAsJsonObject)
                .map(JwtScopeChecker::getScope)
                .map(JsonElement::getAsJsonArray);
    }

    private static JsonElement getRoles(JsonObject elem) {
        return elem.get("roles");
    }

    private static JsonElement firstElement(JsonArray array) {
        return array.get(0);
    }

    private static JsonElement getScope(JsonObject object) {
        return object.get("scope");
    }

    private static Optional<String> extractPayload(String token) {
        // A token with no dot splits into a single part and gives an empty result; for "h.p.s" the
        // part "p" is decoded.
        return splitTokenParts(token)
                .filter(a -> a.length > 1)
                .map(JwtScopeChecker::secondPart)
                .map(JwtScopeChecker::base64Decode);
    }

    private static String secondPart(String[] a) {
        return a[1];
    }

    private static Optional<String[]> splitTokenParts(String token) {
        return Optional.ofNullable(token)
                .map(JwtScopeChecker::splitParts);
    }

    private static String[] splitParts(String s) {
        // split takes a regular expression, so the dot has to be escaped; trailing empty parts are
        // dropped, which turns "a.b." into ["a","b"].
        return s.split("\\.");
    }

    private static String base64Decode(String part) {
        // Base64.decode throws IllegalArgumentException on input it cannot decode, and the bytes
        // are turned into a String with the platform default charset.
        return new String(Base64.decode(part, Base64.DEFAULT));
    }

    private static JsonElement parseJson(String s) {
        return JsonParser.parseString(s);
    }

}
