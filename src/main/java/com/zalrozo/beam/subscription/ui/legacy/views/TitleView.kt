/*
 * Inflates a legacy title layout into this ConstraintLayout and copies the android:text and
 * android:textAlignment attributes onto its title text view. The title and navigation button are
 * looked up by id on first use and then cached. The back button is shown with a click callback, or
 * hidden with its listener cleared.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources6.LayoutIds
import app.resources6.StyleableIds
import app.resources6.ViewIds

internal class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These lazy properties must stay declared above the init block, because property initializers
     * run in order: if they came later, the delegates would still be null when init reads the
     * title.
     */
    private val titleLazy = lazy { findTitle() }
    private val title by titleLazy
    private val navigationButtonLazy = lazy { findNavigationButton() }
    private val navigationButton by navigationButtonLazy
    val backNavigationVisible: Boolean
        get() = navigationButton.visibility == View.VISIBLE

    init {
        View.inflate(context, LayoutIds.view_title_legacy, this)
        val attributeSet: TypedArray = context.obtainStyledAttributes(attrs, StyleableIds.TitleView)
        attributeSet.getString(StyleableIds.TitleView_android_text)?.let { s: String ->
            title.text = s
        }
        // A missing attribute yields 0, which is View.TEXT_ALIGNMENT_INHERIT.
        val textAlignment = attributeSet.getInteger(StyleableIds.TitleView_android_textAlignment, 0)
        title.textAlignment = textAlignment
        attributeSet.recycle()
    }

    fun hideBackNavigation() {
        navigationButton.apply {
            visibility = View.GONE
            setOnClickListener(null)
        }
    }

    fun showBackNavigation(listener: Function0<Unit>) {
        navigationButton.apply {
            visibility = View.VISIBLE
            setOnClickListener { listener() }
        }
    }

    private fun findTitle(): AppCompatTextView = this.requireViewById(ViewIds.title)

    private fun findNavigationButton(): AppCompatImageView = this.requireViewById(ViewIds.navigationButton)
}
