/*
 * Shows one feature row with a title, subtitle and image, read from XML attributes when it is
 * built. It reads the same FeatureDescriptionView styleable as FeatureDescriptionView, so both
 * accept one attribute set, but this view inflates its own layout, uses only vertical padding and
 * a smaller minimum height. Child views are resolved lazily inside the layout inflated by init.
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

class MultipleFeatureDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * requireViewById runs on first access and throws if the inflated layout has no such id.
     */
    private val featureTitleView: AppCompatTextView by lazy { findFeatureTitleView() }
    private val featureSubTitleView: AppCompatTextView by lazy { findFeatureSubTitleView() }
    private val featureImageView: AppCompatImageView by lazy { findFeatureImageView() }
    
    init {
        // Must run before the attribute reads below, which are the first accesses of the lazy
        // child views.
        View.inflate(context, LayoutIds.view_multiple_feature_description, this)
        
        // The same truncated pixel value goes on top and bottom; left and right stay 0, so the
        // content touches the side edges.
        val paddingTop = context.resources.getDimension(DimenIds.dp_10).toInt()
        setPadding(0, paddingTop, 0, paddingTop)
        
        // The minimum height comes from a dimension resource, with the fraction dropped by toInt.
        setMinHeight(context.resources.getDimension(DimenIds.dp_48).toInt())
        
        // Uses the FeatureDescriptionView styleable, so the title, sub_title and image attributes
        // are written in XML under those names; any one that is missing leaves the layout's
        // default.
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
        // Called after the last read, because a recycled TypedArray must not be read again.
        attributes.recycle()
    }
    
    companion object {
        
        @JvmStatic
        private fun MultipleFeatureDescriptionView.findFeatureTitleView(): AppCompatTextView =
            requireViewById(ViewIds.featureTitle)
        
        @JvmStatic
        private fun MultipleFeatureDescriptionView.findFeatureSubTitleView(): AppCompatTextView =
            requireViewById(ViewIds.featureSubTitle)
        
        @JvmStatic
        private fun MultipleFeatureDescriptionView.findFeatureImageView(): AppCompatImageView =
            requireViewById(ViewIds.featureImage)
    }
}
