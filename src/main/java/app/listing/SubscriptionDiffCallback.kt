/*
 * Decides how ListAdapter matches subscription rows: identity needs both item id and type, and
 * content uses full data equality.
 */
package app.listing

import androidx.recyclerview.widget.DiffUtil
import billing3.SubscriptionListItem

object SubscriptionDiffCallback : DiffUtil.ItemCallback<SubscriptionListItem>() {

  override fun areItemsTheSame(
    oldItem: SubscriptionListItem,
    newItem: SubscriptionListItem
  ): Boolean {
    // A matching id under a different type counts as a different row.
    return oldItem.item.id == newItem.item.id && oldItem.item.type == newItem.item.type
  }

  override fun areContentsTheSame(
    oldItem: SubscriptionListItem,
    newItem: SubscriptionListItem
  ): Boolean =
    oldItem == newItem
}
