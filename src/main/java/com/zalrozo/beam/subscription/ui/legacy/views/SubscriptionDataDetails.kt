/*
 * Displays one line of data text in a layout inflated at construction, with 8dp vertical padding.
 * The initial text can come from the data_text XML attribute, and setData can replace it later.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources6.LayoutIds
import app.resources6.StyleableIds
import app.resources6.ViewIds
import uiutils.dp

class SubscriptionDataDetails @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val dataTextView: AppCompatTextView by lazy {
        requireViewById(ViewIds.dataTextView)
    }
    private val buttonTextView: AppCompatTextView by lazy {
        requireViewById(ViewIds.buttonTextView)
    }

    init {
        inflate(context, LayoutIds.view_data_details, this)
        setPadding(0, 8.dp(), 0, 8.dp())

        // Attributes are read after inflation so that setData can reach the text view; recycle
        // releases the typed array once the value has been read.
        context.obtainStyledAttributes(attrs, StyleableIds.SubscriptionDataDetails).apply {
            getString(StyleableIds.SubscriptionDataDetails_data_text)?.let { setData(it) }
            recycle()
        }
    }

    /**
     * Passing a null id clears the shown text.
     */
    fun setData(id: String?) {
        dataTextView.text = id
    }
}
