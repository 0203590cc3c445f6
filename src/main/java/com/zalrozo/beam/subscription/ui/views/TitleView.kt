/*
 * A title bar that inflates a layout with a title text and a navigation button, and takes its text
 * and alignment from the android:text and android:textAlignment XML attributes. The navigation
 * button is made visible when a back listener is set, and backNavigationVisible reports that
 * state.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.res.LayoutIds
import app.subscription.res.StyleableIds
import app.subscription.res.ViewIds

class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val title: AppCompatTextView by lazy { findTitle(this) }
    private val navigationButton: AppCompatImageView by lazy { findNavigationButton(this) }

    init {
        inflate(context, LayoutIds.view_title, this)

        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.TitleView)

        styledAttributes.getString(StyleableIds.TitleView_android_text)?.let { title.text = it }
        title.textAlignment =
            styledAttributes.getInteger(StyleableIds.TitleView_android_textAlignment, 0)
        styledAttributes.recycle()
    }

    fun setBackNavigationListener(listener: () -> Unit) {
        // Setting a listener is what reveals the button; nothing in this class hides it again.
        navigationButton.visibility = View.VISIBLE
        navigationButton.setOnClickListener { listener() }
    }


    /**
     * Reads the button's current visibility, so it turns true once setBackNavigationListener has
     * run.
     */
    val backNavigationVisible: Boolean
        get() = navigationButton.visibility == View.VISIBLE

    companion object {

        private fun findTitle(view: TitleView): AppCompatTextView = view.requireViewById(ViewIds.title)

        private fun findNavigationButton(view: TitleView): AppCompatImageView =
            view.requireViewById(ViewIds.navigationButton)
    }
}
