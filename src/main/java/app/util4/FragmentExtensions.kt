/*
 * Shows and dismisses dialogs under the ProgressDialog tag, so the lookup below finds what
 * showDialogIfHidden added.
 */
package app.util4

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialogs.ProgressDialog

fun DialogFragment.dismissDialogOrFallback(fallback: () -> Unit = {}) {
    // Looks in the host activity's manager for a dialog added under that tag.
    val existingDialog = activity?.supportFragmentManager
        ?.findFragmentByTag(ProgressDialog::class.qualifiedName) as DialogFragment?
    if (existingDialog != null) {
        existingDialog.dismiss()
    } else {
        // If dismissing itself throws, the caller's fallback runs instead.
        runCatching { dismiss() }.onFailure { fallback() }
    }
}

fun DialogFragment.showDialogIfHidden(fragmentManager: FragmentManager) {
    // Skips showing while the dialog is already visible.
    if (!isVisible) {
        show(fragmentManager, ProgressDialog::class.qualifiedName)
    }
}
