/*
 * Names any object's class by its full binary name when the class is anonymous, and otherwise by
 * its simple name.
 */
package com.zenrolix

internal fun Any.className(): String {
    return if (javaClass.isAnonymousClass) javaClass.name else javaClass.simpleName
}
