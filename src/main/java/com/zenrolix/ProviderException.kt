/*
 * Runtime error whose message is always the non-null text given.
 */
package com.zenrolix

internal class ProviderException(private val errorMessage: String) : RuntimeException(errorMessage) {
    override val message: String
        get() = errorMessage
}
