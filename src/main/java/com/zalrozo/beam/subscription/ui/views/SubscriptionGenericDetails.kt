/*
 * A ConstraintLayout that inflates a details layout holding one button-like text view, pads itself
 * by 8 dp at top and bottom, and draws that text view with rounded corners and a thin stroke. The
 * button's text comes from the button_text XML attribute or from setButtonText, and taps reach the
 * caller through setButtonClickListener.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources4.ColorRes
import app.stroke.Stroke
import app.subscription.res.LayoutIds
import app.subscription.res.StyleableIds
import app.subscription.res.ViewIds
import text.spans.dp
import app.resources3.DimenIds
import ui.background.applyBackground

class SubscriptionGenericDetails @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup runs on first use, after init has inflated the layout; an eager lookup
     * here would run before inflate, and requireViewById would throw.
     */
    private val buttonTextView: AppCompatTextView by lazy { findButtonTextView(this) }

    init {
        inflate(context, LayoutIds.view_generic_details, this)
        val padding = 8.dp
        setPadding(0, padding, 0, padding)

        val styledAttributes =
            context.obtainStyledAttributes(attrs, StyleableIds.SubscriptionGenericDetails)

        styledAttributes.getString(StyleableIds.SubscriptionGenericDetails_button_text)
            ?.let { setButtonText(it) }
        styledAttributes.recycle()

        applyButtonStyle()
    }

    fun setButtonClickListener(listener: () -> Unit) {
        // The clicked View is dropped, since the listener takes no arguments.
        buttonTextView.setOnClickListener { listener() }
    }

    fun setButtonText(id: String) {
        buttonTextView.text = id
    }

    private fun applyButtonStyle() {
        buttonTextView.applyBackground(
            cornerRadius = context.resources.getDimension(DimenIds.dp_8),
            // Stroke is a Java class: width, then colour.
            stroke = Stroke(1.dp.toFloat(), ColorRes.color_gray_opaque_85)
        )
    }

    companion object {
        private fun findButtonTextView(view: SubscriptionGenericDetails): AppCompatTextView =
            view.requireViewById(ViewIds.buttonTextView)
    }
}
