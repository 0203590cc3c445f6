/*
 * Rebuilds a row or column of TrialView children from a list of trials, each showing a title, a
 * description and an image with start and end connector tags. Each trial's state sets its image
 * and both tags. With several trials, the first item's start tag and the last item's end tag are
 * hidden, and the start tags around the active trial are rewritten. Child widths follow the
 * container's orientation, fitting three per screen width when horizontal.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.zalrozo.beam.subscription.ui.views.TrialView
import com.zalrozo.beam.subscription.ui.views.TrialView.Image as ImageData
import com.zalrozo.beam.subscription.ui.views.TrialView.ImageInfo
import com.zalrozo.beam.subscription.ui.views.TrialView.ImageState as ImageStatus
import com.zalrozo.beam.subscription.ui.views.TrialView.TagState as ProgressState
import app.resources3.DimenIds

class TrialViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setTrials(trials: List<Trial>) {
        // Previous children are always cleared, so an empty list leaves the container empty.
        removeAllViews()
        if (trials.isNotEmpty()) {
            // A lone trial keeps both connector tags as its state sets them, with nothing hidden.
            if (trials.isSingleItem()) {
                val trial = trials.first()
                addContent(
                    content = Content(
                        title = trial.title,
                        description = trial.description,
                        imageInfo = trial.toImageInfo()
                    )
                )
            } else {
                // If several trials are active, the last one wins; -1 means none is active, and
                // then no tags are adjusted.
                var activeTrialIndex = -1
                val contentList = trials.mapIndexedTo(mutableListOf()) { index: Int, trial: Trial ->
                    val imageInfo = trial.toImageInfo().run {
                        // Example with three trials and the middle one active: item 0 gets start
                        // HIDE and end INACTIVE; item 1 gets start and end ACTIVE; item 2 gets
                        // start INACTIVE and end HIDE. The when below then sets item 1's start to
                        // INACTIVE and item 2's start to ACTIVE.
                        if (index == 0) copy(startTag = ProgressState.HIDE)
                        else if (index == trials.lastIndex) copy(endTag = ProgressState.HIDE)
                        else this
                    }
                    if (trial.active) activeTrialIndex = index

                    Content(
                        title = trial.title,
                        description = trial.description,
                        imageInfo = imageInfo
                    )
                }
                // Adjust the left connectors around the active trial
                if (activeTrialIndex > -1) {
                    // Branches are tried in order, so with two trials an active first item takes
                    // the 0 branch, and its own start tag stays hidden.
                    when (activeTrialIndex) {
                        0 -> contentList[1] = contentList[1].run {
                            copy(imageInfo = imageInfo.copy(startTag = ProgressState.ACTIVE))
                        }

                        trials.lastIndex -> contentList[activeTrialIndex] = contentList[activeTrialIndex]
                            .copy(imageInfo = contentList[activeTrialIndex].imageInfo.copy(startTag = ProgressState.INACTIVE))

                        else -> {
                            contentList[activeTrialIndex] = contentList[activeTrialIndex]
                                .copy(imageInfo = contentList[activeTrialIndex].imageInfo.copy(startTag = ProgressState.INACTIVE))

                            contentList[activeTrialIndex + 1] = contentList[activeTrialIndex + 1]
                                .copy(imageInfo = contentList[activeTrialIndex + 1].imageInfo.copy(startTag = ProgressState.ACTIVE))
                        }
                    }
                }
                contentList.forEach(this::addContent)
            }
        }
    }

    fun List<Trial>.isSingleItem(): Boolean = this.size == 1

    fun Trial.toImageInfo(): ImageInfo {
        return ImageInfo(
            ImageData(
                image = this.image,
                state = if (this.active) ImageStatus.ACTIVE else ImageStatus.INACTIVE
            ),
            startTag = if (this.active) ProgressState.ACTIVE else ProgressState.INACTIVE,
            endTag = if (this.active) ProgressState.ACTIVE else ProgressState.INACTIVE
        )
    }

    fun addContent(content: Content) {
        TrialView(context).apply {
            // In horizontal orientation three trials share the screen width
            val trialWidth = if (this@TrialViewContainer.orientation == HORIZONTAL) {
                // For example, a screen 1080 px wide with 32 dp equal to 96 px at density 3 gives
                // (1080 - 96) / 3 = 328 px, truncated by integer division.
                val screenWidth = resources.displayMetrics.widthPixels
                val padding = resources
                    .getDimension(DimenIds.dp_32)
                    .toInt()
                (screenWidth - padding) / 3
            } else LayoutParams.MATCH_PARENT
            layoutParams = LayoutParams(trialWidth, LayoutParams.WRAP_CONTENT)
            id = View.generateViewId()
            this@TrialViewContainer.addView(this)
            // bind runs after addView, so the view is already attached with its layout params when
            // its content is set.
            this.bind(
                title = content.title,
                description = content.description,
                imageInfo = content.imageInfo
            )
        }
    }

    data class Trial(
        val title: String,
        val description: String,
        @DrawableRes val image: Int,
        val active: Boolean,
    )

    data class Content(
        val title: String,
        val description: String,
        val imageInfo: ImageInfo,
    )

}
