/*
 * Builds an explanation panel from three text views and fills them with formatted string
 * resources. init inflates the layout and at once writes all three texts with fixed amounts and
 * prices, so the panel is complete before any caller acts. Callers can later replace the
 * total-data and subscription-plans texts through the two public methods; the in-app text is set
 * only from init. Child views resolve lazily on first access, after inflation.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.res.LayoutIds
import app.subscription.res.ViewIds
import app.resources3.StringResourceIds

class HowItWorksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    
    private val totalDataDescriptionView: AppCompatTextView by lazy { findTotalDataDescriptionView() }
    private val subscriptionPlansDescriptionView: AppCompatTextView by lazy { findSubscriptionPlansDescriptionView() }
    private val inAppPlansDescriptionView: AppCompatTextView by lazy { findInAppPlansDescriptionView() }
    
    init {
        View.inflate(context, LayoutIds.view_how_it_works, this)
        showTotalData("5 GB")
        showSubscriptionPlans("$4.55", "$49.99", "5 GB")
        setInAppPlansText("5 GB")
    }
    
    /**
     * Only called from init, so the in-app text always carries the amount given there.
     */
    private fun setInAppPlansText(defaultDataAmount: String) {
        inAppPlansDescriptionView.text = context.getString(StringResourceIds.in_app_plans_description, defaultDataAmount)
    }
    
    fun showTotalData(dataAmount: String) {
        
        // The amount is wrapped in quote marks, and the exact same wrapped string is passed to the
        // resource, so it can be searched for afterwards to place the bold span.
        val str = "“$dataAmount“"
        val formattedString = String.format(context.getString(StringResourceIds.you_have_this_amount_of_data, "“$dataAmount“"))
        
        // Only the first match is bolded; the resource must put the argument into the result
        // unchanged, or indexOf gives -1 and the span range is invalid. For "5 GB" the search
        // string has 6 characters, so a match at index 9 bolds 9 up to 15.
        val startIndex = formattedString.indexOf(str)
        val endIndex = startIndex + str.length
        
        val spannableString = SpannableString(formattedString)
        // EXCLUSIVE_EXCLUSIVE keeps text inserted right at either end of the range from turning
        // bold.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        totalDataDescriptionView.text = spannableString
    }
    
    /**
     * The resource receives its arguments in this order: monthly price, data amount, data amount
     * again, and annual price; its positional placeholders must match that order.
     */
    fun showSubscriptionPlans(monthlyPrice: String, annualPrice: String, defaultDataAmount: String) {
        subscriptionPlansDescriptionView.text = context.getString(
            StringResourceIds.subscription_plans_description,
            monthlyPrice, defaultDataAmount, defaultDataAmount, annualPrice
        )
    }
    
    companion object {
        
        @JvmStatic
        private fun HowItWorksView.findTotalDataDescriptionView(): AppCompatTextView =
            requireViewById(ViewIds.totalDataDescription)
        
        @JvmStatic
        private fun HowItWorksView.findSubscriptionPlansDescriptionView(): AppCompatTextView =
            requireViewById(ViewIds.subscriptionPlansDescription)
        
        @JvmStatic
        private fun HowItWorksView.findInAppPlansDescriptionView(): AppCompatTextView =
            requireViewById(ViewIds.inAppPlansDescription)
    }
}
