/*
 * Shows a rounded, bordered button whose label comes from the button_text XML attribute or from
 * setButtonText, and forwards clicks to a caller-supplied lambda. Init inflates the layout,
 * applies any label from XML, and then styles the button with an 8dp corner and a 1dp gray stroke.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.background.applyBackground
import app.resources4.ColorRes
import app.resources3.DimenIds
import app.stroke.Stroke
import app.resources6.LayoutIds
import app.resources6.StyleableIds
import app.resources6.ViewIds
import uiutils.dp

class SubscriptionGenericDetails @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val buttonTextView: AppCompatTextView by lazy {
        requireViewById(ViewIds.buttonTextView)
    }

    init {
        inflate(context, LayoutIds.view_generic_details, this)
        setPadding(0, 8.dp(), 0, 8.dp())

        context.obtainStyledAttributes(attrs, StyleableIds.SubscriptionGenericDetails).apply {
            // A missing attribute leaves the label as defined in the inflated layout.
            getString(StyleableIds.SubscriptionGenericDetails_button_text)?.let {
                setButtonText(it)
            }
            recycle()
        }
        // Styling runs after inflation. applyButtonStyle is public and reapplies the same
        // background whenever it is called again.
        applyButtonStyle()
    }

    /**
     * Each call replaces the earlier listener, because a view holds only one click listener.
     */
    fun setButtonClickListener(listener: () -> Unit) {
        buttonTextView.setOnClickListener { listener() }
    }

    fun applyButtonStyle() {
        buttonTextView.applyBackground(
            cornerRadius = context.resources.getDimension(DimenIds.dp_8),
            stroke = Stroke(
                1.dp().toFloat(),
                ColorRes.color_gray_opaque_85,
            ),
        )
    }

    fun setButtonText(id: String) {
        buttonTextView.text = id
    }
}
