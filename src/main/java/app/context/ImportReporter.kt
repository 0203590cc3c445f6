package app.context

import app.capability.Capability

/** Told, per category, which received items (succeeded) were saved and which failed. */
interface ImportReporter {
    fun report(type: Capability, succeeded: List<String>, saved: List<String>, failed: List<String>?)
}
