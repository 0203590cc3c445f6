package app.backup.menu

import android.content.Context
import app.cleanup.option.ActionItem

/**
 * Receives the taps on the items of the backup and restore menu.
 */
interface PacketSender {
    fun onItemClick(context: Context, item: ActionItem)
}
