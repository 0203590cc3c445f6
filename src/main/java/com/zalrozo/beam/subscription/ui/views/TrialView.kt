package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * One step of the trial timeline: the step's image between the lines to the previous and next
 * step (its tags), then its title and description.
 */
class TrialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ImageState { ACTIVE, INACTIVE }

    enum class TagState { ACTIVE, INACTIVE, HIDE }

    data class Image(@DrawableRes val image: Int, val state: ImageState)

    data class ImageInfo(val image: Image, val startTag: TagState, val endTag: TagState)

    private val startTagView = View(context)
    private val imageView = ImageView(context)
    private val endTagView = View(context)
    private val titleView = TextView(context)
    private val descriptionView = TextView(context)

    init {
        orientation = VERTICAL
        val line = (2 * resources.displayMetrics.density).toInt()
        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(startTagView, LayoutParams(0, line, 1f))
            addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(endTagView, LayoutParams(0, line, 1f))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(titleView)
        addView(descriptionView)
    }

    fun bind(title: String, description: String, imageInfo: ImageInfo) {
        titleView.text = title
        descriptionView.text = description
        imageView.setImageResource(imageInfo.image.image)
        imageView.alpha = if (imageInfo.image.state == ImageState.ACTIVE) 1f else 0.5f
        startTagView.showTag(imageInfo.startTag)
        endTagView.showTag(imageInfo.endTag)
    }

    private fun View.showTag(state: TagState) {
        visibility = if (state == TagState.HIDE) INVISIBLE else VISIBLE
        setBackgroundColor(if (state == TagState.ACTIVE) ACTIVE_COLOR else INACTIVE_COLOR)
    }

    private companion object {
        val ACTIVE_COLOR = Color.rgb(0x1E, 0x88, 0xE5)
        val INACTIVE_COLOR = Color.rgb(0xBD, 0xBD, 0xBD)
    }
}
