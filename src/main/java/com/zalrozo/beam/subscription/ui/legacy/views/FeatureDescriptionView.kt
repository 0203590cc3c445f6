/*
 * A row showing a feature title, subtitle and image, filled at construction from XML attributes of
 * the FeatureDescriptionView styleable. The child views are fetched lazily by id. init inflates
 * the layout first, so the lookups triggered while reading the attributes find their views.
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

class FeatureDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun findFeatureTitle(view: FeatureDescriptionView): AppCompatTextView {
            return view.requireViewById(ViewIds.featureTitle)
        }

        private fun findFeatureSubTitle(view: FeatureDescriptionView): AppCompatTextView {
            return view.requireViewById(ViewIds.featureSubTitle)
        }

        private fun findFeatureImage(view: FeatureDescriptionView): AppCompatImageView {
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
        inflate(context, LayoutIds.view_feature_description, this)

        // getDimension returns pixels as a float, and toInt drops any fraction. The same padding
        // applies to every side.
        val padding = context.resources.getDimension(DimenIds.dp_10).toInt()
        setPadding(padding, padding, padding, padding)
        minHeight = context.resources.getDimension(DimenIds.dp_60).toInt()

        val ta = context.obtainStyledAttributes(attrs, StyleableIds.FeatureDescriptionView)

        // Each attribute is applied only when present, so a missing one leaves the inflated
        // layout's content unchanged.
        ta.getString(StyleableIds.FeatureDescriptionView_title)?.let {
            featureTitle.text = it
        }

        ta.getString(StyleableIds.FeatureDescriptionView_sub_title)?.let {
            featureSubTitle.text = it
        }

        ta.getDrawable(StyleableIds.FeatureDescriptionView_image)?.let {
            featureImage.setImageDrawable(it)
        }

        // Recycling hands the TypedArray back for reuse. It must come after all reads, because
        // values cannot be read once it is recycled.
        ta.recycle()
    }
}
