/*
 * A rounded card that inflates the trial-end tag layout and pads itself on every side by the dp_16
 * dimension, truncated to whole pixels; the same dimension sets the corner radius, with
 * color_grey_card as the fill.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.res.LayoutIds
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import ui.background.applyBackground

class SubscriptionTrialEndTag @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutIds.view_trial_end_tag, this)

        val padding = context.resources.getDimension(DimenIds.dp_16).toInt()
        setPadding(padding, padding, padding, padding)
        applyBackground(
            cornerRadius = context.resources.getDimension(DimenIds.dp_16),
            colorRes = ColorValueResources.color_grey_card
        )
    }

}
