/*
 * Tells ListAdapter how to diff subscription rows.
 */
package app.subscription4

import androidx.recyclerview.widget.DiffUtil
import billing3.SubscriptionListItem

object SubscriptionDiffCallback : DiffUtil.ItemCallback<SubscriptionListItem>() {
    /**
     * Rows count as the same when product id and type both match.
     */
    override fun areItemsTheSame(
        oldItem: SubscriptionListItem,
        newItem: SubscriptionListItem
    ): Boolean = oldItem.item.id == newItem.item.id && oldItem.item.type == newItem.item.type

    /**
     * Uses the data class equality.
     */
    override fun areContentsTheSame(
        oldItem: SubscriptionListItem,
        newItem: SubscriptionListItem
    ): Boolean = oldItem == newItem
}
