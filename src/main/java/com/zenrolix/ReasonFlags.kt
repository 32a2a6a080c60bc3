/*
 * Tracks which streaming pause reasons are active, with every reason starting inactive.
 */
package com.zenrolix

class ReasonFlags {
    private val reasonStates = HashMap<StreamingPauseReason, Boolean>(StreamingPauseReason.entries.size).apply {
        for (reason in StreamingPauseReason.entries) {
            put(reason, false)
        }
    }

    fun setReasonState(reason: StreamingPauseReason, active: Boolean): Boolean {
        // Returns false when the state is unchanged, so callers can act only on real changes.
        if (reasonStates[reason] == active) return false
        reasonStates[reason] = active
        return true
    }

    fun hasAnyActive(): Boolean = reasonStates.any { it.value }

    fun firstActiveReason(): StreamingPauseReason? = reasonStates.entries.firstOrNull { it.value }?.key
}
