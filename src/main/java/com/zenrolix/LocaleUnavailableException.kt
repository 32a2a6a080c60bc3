package com.zenrolix

/**
 * This exceptions is used in the locale features to signal that the accessed features is temporarly
 * unavailable.
 *
 * For example, when accessing locale by the SDK and the locale is not available, we still need to
 * keep previous working state of the SDK, hence this exception will be handled accordingly.
 */
internal class LocaleUnavailableException(message: String) : Exception(message)
