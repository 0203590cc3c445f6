/*
 * A LinearLayout that turns a list of trials into one TrialView per trial, removing and rebuilding
 * every child on each setTrials call. Each trial becomes a Content whose ImageInfo starts from its
 * active flag. With two or more trials, the first trial's start tag and the last trial's end tag
 * are hidden, and the start tags around the active trial are rewritten before the views are added
 * in order.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zalrozo.beam.subscription.ui.views.TrialView.ImageInfo
import com.zalrozo.beam.subscription.ui.views.TrialView.ImageState
import com.zalrozo.beam.subscription.ui.views.TrialView.TagState
import app.resources3.DimenIds

class TrialViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setTrials(trials: List<Trial>) {
        removeAllViews()
        if (trials.isEmpty()) return

        if (trials.hasSingleItem()) {
            trials.first().apply {
                // A single trial keeps both tags from its active flag, with nothing hidden.
                addContentView(Content(title, description, toImageInfo()))
            }
            return
        }

        val content = mutableListOf<Content>()
        // If several trials are active, the last one wins, because each match overwrites this.
        var activeIndex = -1
        trials.forEachIndexed { index, trial ->

            val imageInfo = when (index) {
                0 -> trial.toImageInfo().copy(startTag = TagState.HIDE)
                trials.lastIndex -> trial.toImageInfo().copy(endTag = TagState.HIDE)
                else -> trial.toImageInfo()
            }

            if (trial.active) {
                activeIndex = index
            }

            content.add(Content(trial.title, trial.description, imageInfo))
        }

        // Adjust the start tags around the active trial
        if (activeIndex > -1) {
            // With three trials and index 1 active, the start/end tags begin as HIDE/INACTIVE,
            // ACTIVE/ACTIVE and INACTIVE/HIDE. The else branch then sets item 1's start to
            // INACTIVE and item 2's start to ACTIVE. Index 0 is checked before lastIndex, and
            // content[1] exists because this path needs at least two trials.
            when (activeIndex) {
                0 -> {
                    val new1 =
                        content[1].copy(imageInfo = content[1].imageInfo.copy(startTag = TagState.ACTIVE))
                    content[1] = new1
                }

                trials.lastIndex -> {
                    val new = content[activeIndex].copy(
                        imageInfo = content[activeIndex].imageInfo.copy(startTag = TagState.INACTIVE)
                    )
                    content[activeIndex] = new
                }

                else -> {
                    val new1 = content[activeIndex].copy(
                        imageInfo = content[activeIndex].imageInfo.copy(startTag = TagState.INACTIVE)
                    )
                    content[activeIndex] = new1
                    val new2 =
                        content[activeIndex + 1].copy(imageInfo = content[activeIndex + 1].imageInfo.copy(startTag = TagState.ACTIVE))
                    content[activeIndex + 1] = new2
                }
            }
        }

        content.forEach {
            addContentView(it)
        }
    }

    private fun List<Trial>.hasSingleItem(): Boolean = this.size == 1

    /**
     * An active trial gets an active image and both tags active; any other trial gets all three
     * inactive.
     */
    private fun Trial.toImageInfo() = ImageInfo(
        image = TrialView.Image(image, if (active) ImageState.ACTIVE else ImageState.INACTIVE),
        startTag = if (active) TagState.ACTIVE else TagState.INACTIVE,
        endTag = if (active) TagState.ACTIVE else TagState.INACTIVE
    )

    private fun addContentView(content: Content) {
        TrialView(context).apply {
            val lp: LayoutParams =
                if (this@TrialViewContainer.orientation == HORIZONTAL)
                    // Each child gets a third of the screen width minus the dp_32 dimension. For
                    // example, 1080 px wide minus 96 px gives (1080 - 96) / 3 = 328 px, and
                    // integer division drops any remainder.
                    LayoutParams(
                        (resources.displayMetrics.widthPixels -
                                resources.getDimension(DimenIds.dp_32).toInt()) / 3,
                        LayoutParams.WRAP_CONTENT
                    )
                else LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            layoutParams = lp
            id = generateViewId()
            this@TrialViewContainer.addView(this)
            bind(content.title, content.description, content.imageInfo)
        }
    }

    data class Trial(
        val title: String, val description: String, val image: Int, val active: Boolean
    )

    data class Content(
        val title: String,
        val description: String,
        val imageInfo: ImageInfo,
    )
}
