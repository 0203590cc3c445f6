/*
 * Shows subscription items in a RecyclerView and diffs list updates with SubscriptionDiffCallback.
 * Each row inflates a SubscriptionProductSelectionBinding. PlanViewHolder fills its
 * selectionButtonLegacy with a title and description chosen from the item's Option, plus the base
 * price, discount and selected flag. Taps hand the bound item to the callback given to the
 * constructor. OptionOne items throw when bound, so submitted lists may hold only OptionTwo,
 * OptionThree or OptionFour items.
 */
package app.listing

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.billing.Option
import app.subscription.ui2.SubscriptionProductSelectionBinding
import billing3.SubscriptionListItem
import app.resources3.StringResourceIds

class SubscriptionAdapter(private val onItemClick: (SubscriptionListItem) -> Unit) :
  ListAdapter<SubscriptionListItem, SubscriptionAdapter.PlanViewHolder>(SubscriptionDiffCallback) {

  /**
   * Reads from the list most recently submitted to the ListAdapter, so the position must be valid
   * for that list.
   */
  private fun bindItem(holder: PlanViewHolder, position: Int) {
    val element = getItem(position)
    holder.bind(element)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
    // attachToParent is false because RecyclerView attaches the row view itself.
    val binding = SubscriptionProductSelectionBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return PlanViewHolder(onItemClick, binding)
  }

  override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
    bindItem(holder, position)
  }

  class PlanViewHolder(
    private val onItemClick: (SubscriptionListItem) -> Unit,
    private val binding: SubscriptionProductSelectionBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SubscriptionListItem) = with(binding) {
      // The listener is replaced on every bind, so a recycled holder reports the item it currently
      // shows, not an earlier one.
      selectionButtonLegacy.setOnClickListener {
        onItemClick(item)
      }
      with(item.item) {
        val premiumLabel = getPremiumLabel(selectionButtonLegacy.context, type)
        // Whether a trial plan exists decides both the string resource and whether the price is
        // formatted into it.
        val trialLabel = getTrialLabel(selectionButtonLegacy.context, type, basePlan.price.formattedPrice, trialPlan != null)
        selectionButtonLegacy.bind(
          title = premiumLabel,
          description = trialLabel,
          autoRenewable = autoRenewable,
          price = basePlan.price.formattedPrice,
          offer = discount?.toString(),
          selected = item.selected
        )
      }
    }

    /**
     * For example, OptionTwo with a trial gives monthly_trial_description formatted with the
     * price, and OptionTwo without one gives plain billed_monthly.
     */
    private fun getTrialLabel(
      context: Context,
      option: Option,
      price: String,
      hasTrial: Boolean
    ): String {
      val trialTextResource = when (option) {
        is Option.OptionThree -> if (hasTrial) StringResourceIds.weekly_trial_description else StringResourceIds.billed_weekly
        is Option.OptionTwo -> if (hasTrial) StringResourceIds.monthly_trial_description else StringResourceIds.billed_monthly
        is Option.OptionFour -> if (hasTrial) StringResourceIds.annual_trial_description else StringResourceIds.billed_anually
        is Option.OptionOne -> error("Error: Subscription type not handled")
      }
      // Only the trial strings take the price as a format argument; the billed strings are read
      // without arguments.
      return if (hasTrial) context.getString(trialTextResource, price) else context.getString(
        trialTextResource
      )
    }

    /**
     * Maps each handled Option to its premium title, and throws IllegalStateException for
     * OptionOne, as getTrialLabel does.
     */
    private fun getPremiumLabel(context: Context, option: Option): String {
      val premiumTextResource = when (option) {
        is Option.OptionThree -> StringResourceIds.weekly_premium
        is Option.OptionTwo -> StringResourceIds.monthly_premium
        is Option.OptionFour -> StringResourceIds.annual_premium
        is Option.OptionOne -> error("Error: Subscription type not handled")
      }
      return context.getString(premiumTextResource)
    }
  }
}
