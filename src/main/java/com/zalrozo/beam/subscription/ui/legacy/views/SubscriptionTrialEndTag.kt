/*
 * Draws a static tag that inflates its layout, pads all four sides by 16dp and sets a grey card
 * background with 16dp rounded corners.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ui.background.applyBackground
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources6.LayoutIds

class SubscriptionTrialEndTag @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutIds.view_trial_end_tag, this)

        // getDimension returns pixels as a float, and toInt drops any fractional part.
        val padding = context.resources.getDimension(DimenIds.dp_16).toInt()
        setPadding(padding, padding, padding, padding)

        applyBackground(
            cornerRadius = context.resources.getDimension(DimenIds.dp_16),
            colorRes = ColorValueResources.color_grey_card,
        )
    }
}
