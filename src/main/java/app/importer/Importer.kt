package app.importer

import app.contacts.ProgressTime
import app.core3.CrashLogger

/** A processor that saves received items: it sums its time and logs what fails. */
interface Importer {
    val progressTime: ProgressTime

    val exceptionTracker: CrashLogger
}
