/*
 * A compound button view that inflates its own layout and shows a title with an optional
 * description. The child views are looked up lazily, so each lookup happens on first use, after
 * init has inflated the layout.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources6.LayoutIds
import app.resources6.ViewIds
import text.spans.dp

class BuySubscriptionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun findTitle(view: BuySubscriptionButton): AppCompatTextView {
            return view.requireViewById(ViewIds.title)
        }

        private fun findDescription(view: BuySubscriptionButton): AppCompatTextView {
            return view.requireViewById(ViewIds.description)
        }
    }

    private val title by lazy {
        findTitle(this)
    }

    private val description by lazy {
        findDescription(this)
    }

    init {
        inflate(context, LayoutIds.view_buy_subscription_button, this)
        val padding = 4.dp
        // setPadding takes left, top, right, bottom, so only the top and right get padding.
        setPadding(0, padding, padding, 0)
        minHeight = 50.dp
    }

    fun setTitleAndDescription(title: String, description: String?, ) {
        setTitle(title)
        setDescription(description)
    }

    /**
     * A null description hides the view with GONE so it takes no space, while an empty string
     * still shows it.
     */
    fun setDescription(description: String?) {
        with(this.description) {
            // The SPANNABLE buffer type stores the text as a Spannable, so spans can be applied to
            // it later.
            setText(description ?: "", TextView.BufferType.SPANNABLE)
            visibility = if (description == null) View.GONE else View.VISIBLE
        }
    }

    fun setTitle(title: String) {
        this.title.setText(title, TextView.BufferType.SPANNABLE)
    }
}
