/*
 * Shows a suggestion card made of a description sentence ending in an emphasized phrase styled
 * blue, bold and 12sp, an optional details line, and a switch. Init inflates the layout, reads
 * description, emphasizingContent and details from XML attributes, and passes them to setContent.
 * It then draws a rounded background with a 2dp gray stroke. setContent can be called later to
 * replace all three texts, and it rebuilds the styled text from scratch each time.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ui.background.applyBackground
import app.resources4.ColorRes
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.FontIds
import app.stroke.Stroke
import app.resources6.LayoutIds
import app.resources6.StyleableIds
import app.resources6.ViewIds
import text.spans.createTypefaceSpan
import uiutils.dp

class SuggestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val descriptionTextView: AppCompatTextView by lazy {
        requireViewById<AppCompatTextView>(ViewIds.description)
    }
    private val detailsTextView: AppCompatTextView by lazy {
        requireViewById<AppCompatTextView>(ViewIds.details)
    }
    private val switchButton: SwitchCompat by lazy {
        requireViewById<SwitchCompat>(ViewIds.switchButton)
    }

    init {
        inflate(context, LayoutIds.view_suggestion, this)

        // Set default view properties
        val padding = 8.dp()
        val switchPadding = 4.dp()
        setPadding(padding, padding, padding, padding)
        setMinimumHeight(40.dp())

        // Get custom attributes from XML
        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.SuggestionView)
        // Missing description and emphasis attributes fall back to empty strings. A missing
        // details attribute stays null, so setContent hides the details view.
        val descriptionText = styledAttributes.getString(StyleableIds.SuggestionView_description) ?: ""
        val emphasizingContent = styledAttributes.getString(StyleableIds.SuggestionView_emphasizingContent) ?: ""
        val detailsText = styledAttributes.getString(StyleableIds.SuggestionView_details)
        // The typed array is released once all three strings have been read.
        styledAttributes.recycle()

        // Set initial values
        setContent(descriptionText, emphasizingContent, detailsText)

        // Apply background style
        applyBackground(
            cornerRadius = context.resources.getDimension(DimenIds.dp_14),
            stroke = Stroke(
                context.resources.getDimension(DimenIds.dp_2),
                ColorValueResources.color_gray_opaque_85,
            ),
        )
    }

    fun setContent(description: String?, emphasizingContent: String?, details: String?) {
        // Set style for description with emphasizing content

        // Define a SpannableStringBuilder to hold the final text
        val spannableBuilder = SpannableStringBuilder()
        // The trailing space separates the description from the emphasized phrase. It stays
        // unstyled because the span range starts after it.
        spannableBuilder.append("$description ")

        // Style for the emphasizing content
        val emphasizingSpans = arrayOf(
            ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.color_blue)),
            AbsoluteSizeSpan(resources.getDimensionPixelSize(DimenIds.sp_12)),
            ResourcesCompat.getFont(context, FontIds.inter_bold)!!
                .createTypefaceSpan()
        )

        // Apply the spans to the emphasizingContent
        val start = spannableBuilder.length
        // Example: description "Try" builds "Try ", so start is 4; emphasis "Pro" makes end 7, and
        // every span covers indices 4 to 7.
        spannableBuilder.append(emphasizingContent)
        val end = spannableBuilder.length
        // SPAN_EXCLUSIVE_EXCLUSIVE leaves unstyled any text inserted later at either edge of the
        // range. The bold StyleSpan is applied alongside the typeface span built from inter_bold.
        spannableBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Apply each span to the text range
        emphasizingSpans.forEach { span ->
            spannableBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Copies the builder into an immutable SpannedString before handing it to the text view.
        val spannableString = SpannedString(spannableBuilder)
        descriptionTextView.setText(spannableString, TextView.BufferType.SPANNABLE)

        // Set details text if available
        details?.let {
            detailsTextView.text = it
        }
        // A null details value does not clear the earlier text, but the view becomes GONE, so that
        // text is not shown and takes no space.
        detailsTextView.visibility = if (details == null) View.GONE else View.VISIBLE
    }
}
