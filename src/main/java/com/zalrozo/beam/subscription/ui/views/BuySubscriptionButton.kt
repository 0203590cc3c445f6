/*
 * Inflates a subscription button layout into this ConstraintLayout, then gives it fixed padding
 * and a minimum height. The title and description child views are looked up lazily, so their
 * lookups run only on first access, after init has inflated the layout.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.res.LayoutIds
import app.subscription.res.ViewIds
import units.DpConverter

class BuySubscriptionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * requireViewById throws if the inflated layout has no view with this id, so this lookup fails
     * on first access rather than at construction.
     */
    private val title: AppCompatTextView by lazy { findTitleView() }
    private val description: AppCompatTextView by lazy { findDescriptionView() }
    
    init {
        View.inflate(context, LayoutIds.view_buy_subscription_button, this)
        
        // The one value from DpConverter.dpToPx(4) becomes both the top and right padding, because
        // setPadding takes left, top, right, bottom.
        val dp = DpConverter.dpToPx(4)
        setPadding(0, dp, dp, 0)
        // Fixes a minimum height from DpConverter.dpToPx(50), so the button never measures shorter
        // than that.
        setMinHeight(DpConverter.dpToPx(50))
    }
    
    companion object {
        
        @JvmStatic
        private fun BuySubscriptionButton.findTitleView(): AppCompatTextView =
            requireViewById(ViewIds.title)
        
        @JvmStatic
        private fun BuySubscriptionButton.findDescriptionView(): AppCompatTextView =
            requireViewById(ViewIds.description)
        
    }
    
}
