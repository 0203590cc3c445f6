/*
 * A feature row like FeatureDescriptionView, but with its own layout, a smaller minimum height and
 * padding only above and below. It reads the same FeatureDescriptionView styleable attributes for
 * title, subtitle and image, and applies each only when present. Because of this, it can be
 * declared in XML with those same attribute names.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources6.LayoutIds
import app.resources6.StyleableIds
import app.resources6.ViewIds
import app.resources3.DimenIds

/**
 * Child views are resolved lazily by id, and init inflates the layout before any of them is
 * touched.
 */
class MultipleFeatureDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun findFeatureTitle(view: MultipleFeatureDescriptionView): AppCompatTextView {
            return view.requireViewById(ViewIds.featureTitle)
        }

        private fun findFeatureSubTitle(view: MultipleFeatureDescriptionView): AppCompatTextView {
            return view.requireViewById(ViewIds.featureSubTitle)
        }

        private fun findFeatureImage(view: MultipleFeatureDescriptionView): AppCompatImageView {
            return view.requireViewById(ViewIds.featureImage)
        }
    }

    private val featureTitle by lazy {
        findFeatureTitle(this)
    }

    private val featureSubTitle by lazy {
        findFeatureSubTitle(this)
    }

    private val featureImage by lazy {
        findFeatureImage(this)
    }

    init {
        inflate(context, LayoutIds.view_multiple_feature_description, this)

        val padding = context.resources.getDimension(DimenIds.dp_10).toInt()
        // Left and right padding are zero. Top and bottom get the dp_10 dimension, truncated to
        // whole pixels.
        setPadding(0, padding, 0, padding)
        minHeight = context.resources.getDimension(DimenIds.dp_48).toInt()

        val ta = context.obtainStyledAttributes(attrs, StyleableIds.FeatureDescriptionView)

        ta.getString(StyleableIds.FeatureDescriptionView_title)?.let {
            featureTitle.text = it
        }

        ta.getString(StyleableIds.FeatureDescriptionView_sub_title)?.let {
            featureSubTitle.text = it
        }

        ta.getDrawable(StyleableIds.FeatureDescriptionView_image)?.let {
            featureImage.setImageDrawable(it)
        }
        // Must run after the last read, because values cannot be read from a recycled TypedArray.
        ta.recycle()
    }
}
