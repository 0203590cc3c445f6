package com.zalrozo.profile.ui.ui.verification

/** What the user does on the verification screen. */
sealed interface CapabilityEvents {
    data class CodeEntered(val code: String) : CapabilityEvents

    object Reset : CapabilityEvents

    object Resend : CapabilityEvents

    object Verify : CapabilityEvents
}
