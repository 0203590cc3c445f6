/*
 * Builds a vertical LinearLayout whose only child is a white FrameLayout, exposed as containerView
 * for callers to fill. Property initializers and init blocks run in declaration order, so
 * orientation is set, then the container is built, then it is added.
 */
package com.zalrozo.beam.resources.activity.xml

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat as a_2
import app.resources3.ColorValueResources

class BottomBannerView @JvmOverloads constructor(
    private val context: Context,
    private val attributes: AttributeSet? = null,
    private val defStyleAttr: Int = 0
) : LinearLayout(context, attributes, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    val containerView = getContainerForScreen()

    private fun getContainerForScreen(): FrameLayout {
        val container = FrameLayout(context, attributes, defStyleAttr)
        // Height 0 with weight 1 lets the container take all vertical space left over by any
        // sibling views.
        container.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0).apply { weight = 1.0f }
        container.setBackgroundColor(
            a_2.getColor(
                container.context,
                ColorValueResources.white
            )
        )
        return container
    }

    /**
     * This must stay below containerView's declaration, because an earlier block would pass a
     * still-null view to addView.
     */
    init {
        addView(containerView)
    }
}
