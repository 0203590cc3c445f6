/*
 * Describes plans in three text blocks: total data with the amount in bold, subscription plans and
 * in-app plans. Each block is built from a string resource with format arguments. init inflates
 * the layout and calls all three setters with fixed values, so text shows until callers replace
 * it. Each setter can be called again on its own.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources6.LayoutIds
import app.resources6.ViewIds
import app.resources3.StringResourceIds

class HowItWorksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs)  {

    companion object {
        private fun findTotalDataDescription(view: HowItWorksView): AppCompatTextView {
            return view.requireViewById(ViewIds.totalDataDescription)
        }

        private fun findSubscriptionPlansDescription(view: HowItWorksView): AppCompatTextView {
            return view.requireViewById(ViewIds.subscriptionPlansDescription)
        }

        private fun findInAppPlansDescription(view: HowItWorksView): AppCompatTextView {
            return view.requireViewById(ViewIds.inAppPlansDescription)
        }
    }

    private val totalDataDescription by lazy {
        findTotalDataDescription(this)
    }

    private val subscriptionPlansDescription by lazy {
        findSubscriptionPlansDescription(this)
    }

    private val inAppPlansDescription by lazy {
        findInAppPlansDescription(this)
    }

    init {
        inflate(context, LayoutIds.view_how_it_works, this)

        setTotalData("5 GB")
        setSubscriptionPlans("$4.55", "$49.99", "5 GB")
        setInAppPlans("5 GB")
    }

    fun setTotalData(dataAmount: String) {
        val fullString = context.getString(StringResourceIds.you_have_this_amount_of_data, "“$dataAmount“")
        val fullStringFormatted = String.format(fullString)
        // Bold the quoted data amount inside the full text
        val indexStart = fullStringFormatted.indexOf("“$dataAmount“")
        // For example, 5 GB is quoted as “5 GB“, which is six characters, so the bold span runs
        // from indexStart to indexStart + 6.
        val indexEnd = indexStart + "“$dataAmount“".length

        val spannable = SpannableString(fullStringFormatted)
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the bold span.
        spannable.setSpan(StyleSpan(Typeface.BOLD), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalDataDescription.text = spannable
    }

    fun setInAppPlans(defaultDataAmount: String?) {
        val fullString =
            context.getString(StringResourceIds.in_app_plans_description, defaultDataAmount)
        inAppPlansDescription.text = fullString
    }

    fun setSubscriptionPlans(monthlyPrice: String, annualPrice: String, defaultDataAmount: String) {
        // Argument order matters for the resource's placeholders: the monthly price, the data
        // amount twice, then the annual price.
        val fullString = context.getString(StringResourceIds.subscription_plans_description, monthlyPrice, defaultDataAmount, defaultDataAmount, annualPrice)

        subscriptionPlansDescription.text = fullString
    }


}
