/*
 * Imports QR codes from a content string through the scanner repository and turns the returned
 * Result into one QR_CODES report. The repository returns only a count, so each report list holds
 * one placeholder entry per code instead of identifiers.
 */
package app.importer

import android.util.Log
import app.capability.Capability
import app.context.ImportReporter
import app.contacts.ProgressTime
import app.core.dispatch.DispatcherProvider
import app.core3.CrashLogger
import app.scan.QrCodeRepository

class QrImporter(
    dispatcher: DispatcherProvider,
    private val scanner: QrCodeRepository,
    override val progressTime: ProgressTime,
    override val exceptionTracker: CrashLogger,
) : BaseSyncInteractor<String, ImportReporter>(dispatcher), Importer {
    override suspend fun process(content: String, reporter: ImportReporter) =
        importQrCodes(content, reporter)

    private suspend fun importQrCodes(totalCounter: String, reporter: ImportReporter) {
        // The content goes to the repository unparsed, and the Result carries the number of
        // imported codes on success.
        val dataList = scanner.importCodes(totalCounter)
        Log.e("Dev", "processData $totalCounter")
        Log.e("Dev", "dataList $dataList")

        dataList.onSuccess { totalImported ->
            Log.e("Dev", "Processed $totalImported QR codes")

            // Create a dummy list to simulate success
            val list = List(totalImported) { "" }
            // For a count of 3, the same three-entry list is passed as both succeeded and saved,
            // with nothing failed.
            reporter.report(
                type = Capability.QR_CODES,
                succeeded = list,
                saved = list,
                failed = emptyList()
            )
        }

        // A failure stores none of the backup's codes (one transaction), so each is reported failed;
        // a backup that can't be read counts none.
        dataList.onFailure { exception ->
            Log.e("Dev", "Import failed: ${exception.message}")
            // The count is read again from the content, and runCatching turns any read error into
            // 0, so a report is still sent.
            val lost = List(runCatching { readCodesBackup(totalCounter).scans.size }.getOrDefault(0)) { "" }
            reporter.report(type = Capability.QR_CODES, succeeded = lost, saved = emptyList(), failed = lost)
        }
    }
}
