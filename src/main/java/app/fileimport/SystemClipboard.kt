/*
 * Reads and writes plain text on the Android system clipboard.
 */
package app.fileimport

import android.content.ClipData
import android.content.ClipboardManager
import app.storage2.Clipboard

class SystemClipboard(private val manager: ClipboardManager) : Clipboard {

    /**
     * Null when there is no primary clip or its first item has no text; only the first item is
     * read.
     */
    override fun getText(): String? = manager.primaryClip?.firstItemText?.toString()

    override fun copyToClipboard(text: String, label: String) {
        // The label is a user-visible description of the clip and is not part of the copied text.
        val clip = ClipData.newPlainText(label, text)
        manager.setPrimaryClip(clip)
    }

    /**
     * The text of the first item in the clip
     */
    private val ClipData.firstItemText: CharSequence?
        get() = getItemAt(0)?.text
}
