/*
 * Shows one feature as a title, subtitle and image, filled from XML attributes when the view is
 * built. init inflates the layout first, then sets padding and minimum height from dimension
 * resources, and then reads the styled attributes. Child views are resolved lazily, so the first
 * attribute that is found triggers their lookup inside the already inflated layout.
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
import app.resources3.DimenIds

class FeatureDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * Resolved on first use by requireViewById, which throws if the layout lacks the id; this only
     * works because init inflates before any attribute is applied.
     */
    private val featureTitleView: AppCompatTextView by lazy { findFeatureTitleView() }
    private val featureSubTitleView: AppCompatTextView by lazy { findFeatureSubTitleView() }
    private val featureImageView: AppCompatImageView by lazy { findFeatureImageView() }
    
    init {
        View.inflate(context, LayoutIds.view_feature_description, this)
        
        // getDimension returns a float in pixels, and toInt drops the fraction, so 27.5 px becomes
        // 27 px on all four sides.
        val padding = context.resources.getDimension(DimenIds.dp_10).toInt()
        setPadding(padding, padding, padding, padding)
        
        
        setMinHeight(context.resources.getDimension(DimenIds.dp_60).toInt())
        
        // Each of the three attributes is applied only when present, so text or an image missing
        // from the XML leaves the layout's own value; with a null attrs all three are skipped.
        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.FeatureDescriptionView)
        attributes.getString(StyleableIds.FeatureDescriptionView_title)?.let {
            featureTitleView.text = it
        }
        attributes.getString(StyleableIds.FeatureDescriptionView_sub_title)?.let {
            featureSubTitleView.text = it
        }
        attributes.getDrawable(StyleableIds.FeatureDescriptionView_image)?.let {
            featureImageView.setImageDrawable(it)
        }
        // Must come after the last read, since a recycled TypedArray can no longer be read.
        attributes.recycle()
    }
    
    companion object {
        
        @JvmStatic
        private fun FeatureDescriptionView.findFeatureTitleView(): AppCompatTextView =
            requireViewById(ViewIds.featureTitle)
        
        @JvmStatic
        private fun FeatureDescriptionView.findFeatureSubTitleView(): AppCompatTextView =
            requireViewById(ViewIds.featureSubTitle)
        
        @JvmStatic
        private fun FeatureDescriptionView.findFeatureImageView(): AppCompatImageView =
            requireViewById(ViewIds.featureImage)
    }
}
