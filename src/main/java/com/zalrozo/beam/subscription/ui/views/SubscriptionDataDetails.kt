/*
 * Inflates a small details row with two text views, gives it vertical padding, and fills the data
 * text from an XML attribute when one is given. The child views are resolved lazily after
 * inflation, and the attribute is read in init once the layout exists.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.res.LayoutIds
import app.subscription.res.StyleableIds
import app.subscription.res.ViewIds
import units.DpConverter

class SubscriptionDataDetails @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * Both lookups use requireViewById on first access, which throws if the id is absent from the
     * inflated layout.
     */
    private val dataTextView: AppCompatTextView by lazy { findDataTextView() }
    private val buttonTextView: AppCompatTextView by lazy { findButtonTextView() }
    
    init {
        View.inflate(context, LayoutIds.view_data_details, this)
        
        // The value from DpConverter.dpToPx(8) goes on top and bottom only.
        val padding = DpConverter.dpToPx(8)
        setPadding(0, padding, 0, padding)
        
        // When data_text is missing, or attrs is null, the text view keeps whatever the layout
        // defines.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.SubscriptionDataDetails)
        a.getString(StyleableIds.SubscriptionDataDetails_data_text)?.let { setDataText(it) }
        a.recycle()
    }
    
    /**
     * Private and only called from init, so the data text changes only through the XML attribute.
     */
    private fun setDataText(id: String) {
        dataTextView.setText(id)
    }
    
    companion object {
        
        @JvmStatic
        private fun SubscriptionDataDetails.findDataTextView(): AppCompatTextView =
            requireViewById(ViewIds.dataTextView)
        
        @JvmStatic
        private fun SubscriptionDataDetails.findButtonTextView(): AppCompatTextView =
            requireViewById(ViewIds.buttonTextView)
        
    }
}
