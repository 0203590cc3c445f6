/*
 * Drives a RecyclerView list of subscription choices. ListAdapter diffs each new list with
 * SubscriptionDiffCallback. onCreateViewHolder inflates a row binding and gives every holder the
 * adapter's click lambda. onBindViewHolder goes through bindItem to holder.bind, which turns the
 * product's Option into a title and a description string and passes them, with price, offer and
 * selection, to the row's selectionButton. A click sends the row's item back through onItemClick.
 */
package app.subscription4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.billing.Option
import databinding.SubscriptionItemBinding
import billing3.SubscriptionListItem
import app.resources3.StringResourceIds

/**
 * onItemClick receives the bound SubscriptionListItem on every tap; one lambda is shared by all
 * holders the adapter creates.
 */
class SubscriptionAdapter(val onItemClick: (SubscriptionListItem) -> Unit) :
   ListAdapter<SubscriptionListItem, SubscriptionAdapter.ItemViewHolder>(SubscriptionDiffCallback) {

    class ItemViewHolder(val onItemClick: (SubscriptionListItem) -> Unit, val binding: SubscriptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Only the item reaches the callback; the holder and the clicked view are passed in but
         * not forwarded.
         */
        private fun handleClick(holder: ItemViewHolder, item: SubscriptionListItem, view: View) {
            onItemClick(item)
        }

        /**
         * Picks a string id by subscription period and trial flag, then formats it. OptionOne
         * reaches error(), which throws IllegalStateException, so binding such a product fails.
         */
        private fun getTrialDescription(
            context: Context,
            option: Option,
            trialText: String,
            hasTrial: Boolean
        ): String {
            val id = when (option) {
                is Option.OptionOne -> error("Error: Subscription type not handled")
                is Option.OptionTwo -> when (hasTrial) {
                    true -> StringResourceIds.monthly_trial_description
                    false -> StringResourceIds.billed_monthly
                }
                is Option.OptionThree -> when (hasTrial) {
                    true -> StringResourceIds.weekly_trial_description
                    false -> StringResourceIds.billed_weekly
                }
                is Option.OptionFour -> when (hasTrial) {
                    true -> StringResourceIds.annual_trial_description
                    false -> StringResourceIds.billed_anually
                }
            }

            // Trial strings are formatted with trialText as their one argument; billed strings are
            // read as they are. For example, OptionThree with a trial uses
            // weekly_trial_description filled with trialText.
            return if (hasTrial) {
                context.getString(
                    id,
                    trialText
                )
            } else context.getString(id)
        }

        /**
         * Maps the period to its premium title; OptionOne throws here too, just as in
         * getTrialDescription.
         */
        private fun getPremiumLabel(context: Context, option: Option): String {
            val id = when (option) {
                is Option.OptionOne -> error("Error: Subscription type not handled")
                is Option.OptionTwo -> StringResourceIds.monthly_premium
                is Option.OptionThree -> StringResourceIds.weekly_premium
                is Option.OptionFour -> StringResourceIds.annual_premium
            }

            return context.getString(id)
        }

        /**
         * Runs on every bind of a recycled holder, so the listener is set again to capture the
         * current item rather than a previous one.
         */
        fun bind(item: SubscriptionListItem) {
            binding.apply {
                selectionButton.apply {
                    setOnClickListener {
                        handleClick(this@ItemViewHolder, item, it)
                    }

                    val product = item.item

                    // The trial flag comes from trialPlan being non-null, and the text passed in
                    // as trialText is the base plan's formatted price. offer is null when the
                    // product has no discount.
                    bind(
                        title = getPremiumLabel(context, product.type),
                        description = getTrialDescription(
                            context,
                            product.type,
                            product.basePlan.price.formattedPrice,
                            product.trialPlan != null
                        ),
                        autoRenewable = product.autoRenewable,
                        price = product.basePlan.price.formattedPrice,
                        offer = product.discount?.toString(),
                        selected = item.selected
                    )
                }
            }
        }
    }

    /**
     * getItem reads from the list most recently submitted to the ListAdapter, so position must be
     * within that list.
     */
    fun bindItem(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = SubscriptionItemBinding.inflate(inflater, parent, false)

        return ItemViewHolder(onItemClick, binding)
    }
}
