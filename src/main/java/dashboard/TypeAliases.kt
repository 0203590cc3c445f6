package dashboard

import app.transfer.state.ApkMode
import com.aomta.data.migration.api.model.APKTransferMode

// The names this package's importers use; each is the one class that serves them.
typealias DialogProvider = app.ui.dialogs.DialogBuilder
typealias SelectionDialogType = app.ui.dialogs.DialogType

/** How the engine sends apps: by size (the packages) or, where no mode was picked, as a list of names. */
fun ApkMode.toApkTransferMode(): APKTransferMode = when (this) {
    ApkMode.APK_MODE_SIZE -> APKTransferMode.APK_MODE_SIZE
    ApkMode.APK_MODE_LIST, ApkMode.NONE -> APKTransferMode.APK_MODE_LIST
}
