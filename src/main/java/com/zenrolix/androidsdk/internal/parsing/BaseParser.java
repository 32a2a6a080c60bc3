/*
 * Declares an abstract class with no members, adding no fields or behaviour.
 */
package com.zenrolix.androidsdk.internal.parsing;

public abstract class BaseParser {
}
