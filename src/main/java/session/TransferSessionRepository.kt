package session

import app.contentselection.ContentSelectionUiState
import app.core2.ContentType
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.migration.model.DataContent
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the user chose for the transfer in progress, kept in memory while the app runs: how apps
 * are sent, which apps, the files of each content type with their selection, and the contents
 * confirmed for sending. clear starts the next session from nothing.
 */
@Singleton
class TransferSessionRepository @Inject constructor() {
    private var apkTransferMode = APKTransferMode.APK_MODE_SIZE
    private var selectedApps: List<String> = emptyList()
    private val selections = mutableMapOf<ContentType, List<ContentSelectionUiState.Content>>()
    private var selectedContents: Map<ContentType, List<DataContent>> = emptyMap()

    fun getApkTransferMode(): APKTransferMode = apkTransferMode

    fun setApkTransferMode(mode: APKTransferMode) {
        apkTransferMode = mode
    }

    /** The package names of the apps chosen for sending. */
    fun getSelectedApps(): List<String> = selectedApps

    fun setSelectedApps(packageNames: List<String>) {
        selectedApps = packageNames
    }

    fun selections(): Map<ContentType, List<ContentSelectionUiState.Content>> = selections.toMap()

    fun selectionsFor(type: ContentType): List<ContentSelectionUiState.Content> = selections[type].orEmpty()

    fun updateSelections(type: ContentType, files: List<ContentSelectionUiState.Content>) {
        selections[type] = files
    }

    /** Keeps only the given types, with their given files. */
    fun replaceSelections(filesByType: Map<ContentType, List<ContentSelectionUiState.Content>>) {
        selections.clear()
        selections.putAll(filesByType)
    }

    fun selectedContents(): Map<ContentType, List<DataContent>> = selectedContents

    fun saveSelectedContents(contents: Map<ContentType, List<DataContent>>) {
        selectedContents = contents
    }

    fun clear() {
        apkTransferMode = APKTransferMode.APK_MODE_SIZE
        selectedApps = emptyList()
        selections.clear()
        selectedContents = emptyMap()
    }
}
