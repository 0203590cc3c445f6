package com.zalrozo.scanner.ui.ui.vcard

/**
 * What the vCard screens ask of their view model.
 */
sealed interface CapabilityEvents {
    /** Leave the screen: to the scan history when it was opened from a scan, else back. */
    data object OpenHistory : CapabilityEvents

    /** The primary action on one shown result. */
    data class ResultAction(val result: Any) : CapabilityEvents
}
