/*
 * A rounded, stroked ConstraintLayout that shows a description followed by an emphasized phrase,
 * plus an optional details line. All three strings are read from XML attributes in init and handed
 * once to bindText. bindText builds the styled text and hides the details view when no details are
 * given.
 */
package com.zalrozo.beam.subscription.ui.views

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
import app.resources4.ColorRes
import app.stroke.Stroke
import app.subscription.res.LayoutIds
import app.subscription.res.StyleableIds
import app.subscription.res.ViewIds
import text.spans.createTypefaceSpan
import text.spans.dp
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.FontIds
import ui.background.applyBackground

class SuggestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each lookup is lazy so it runs after init inflates the layout; requireViewById throws if the
     * id is missing from that layout.
     */
    private val descriptionTextView: AppCompatTextView by lazy { findDescriptionTextView(this) }
    private val detailsTextView: AppCompatTextView by lazy { findDetailsTextView(this) }
    private val switchButton: SwitchCompat by lazy { findSwitchButton(this) }

    init {
        inflate(context, LayoutIds.view_suggestion, this)

        val padding = 8.dp
        val margin = 4.dp

        setPadding(padding, padding, padding, padding)

        minimumHeight = 40.dp

        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.SuggestionView)

        // A missing description or emphasis becomes an empty string, while missing details stay
        // null so bindText can hide that view.
        val description = styledAttributes.getString(StyleableIds.SuggestionView_description).orEmpty()
        val emphasizingContent = styledAttributes.getString(StyleableIds.SuggestionView_emphasizingContent).orEmpty()

        bindText(
            description = description,
            emphasizingContent = emphasizingContent,
            details = styledAttributes.getString(StyleableIds.SuggestionView_details)
        )
        styledAttributes.recycle()

        applyBackground(
            cornerRadius = context.resources.getDimension(DimenIds.dp_14),
            stroke = Stroke(
                context.resources.getDimension(DimenIds.dp_2),
                ColorValueResources.color_gray_opaque_85
            )
        )
    }

    /**
     * Builds "description " and then the emphasis, with bold, blue, sp_12-sized and inter_bold
     * spans over only the emphasis. For description "Save" and emphasis "20%" the text is "Save
     * 20%" and every span covers indices 5 to 8. An empty emphasis leaves every span zero-length
     * at the end of the text.
     */
    private fun bindText(description: String, emphasizingContent: String, details: String?) {
        val text = SpannableStringBuilder()
        text.append("$description ")

        val spans = listOf(
            ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.color_blue)),
            AbsoluteSizeSpan(resources.getDimensionPixelSize(DimenIds.sp_12)),
            ResourcesCompat.getFont(context, FontIds.inter_bold)!!.createTypefaceSpan()
        )

        // The emphasized part is bold and also carries the color, size and font spans
        val spansStart = text.length
        StyleSpan(Typeface.BOLD).also { boldSpan ->
            val startIndex = text.length
            text.append(emphasizingContent)
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start would take its style,
            // but text added at its end would not.
            text.setSpan(boldSpan, startIndex, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        spans.forEach { span ->
            text.setSpan(span, spansStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // The builder's text and spans go in as a SpannedString, and the SPANNABLE buffer type has
        // the TextView keep them as a Spannable.
        descriptionTextView.setText(SpannedString(text), TextView.BufferType.SPANNABLE)
        details?.let { detailsTextView.text = it }
        // Only null hides the details; an empty string still leaves the view visible but blank.
        detailsTextView.visibility = if (details == null) View.GONE else View.VISIBLE
    }

    companion object {
        private fun findDescriptionTextView(view: SuggestionView): AppCompatTextView =
            view.requireViewById(ViewIds.description)

        private fun findDetailsTextView(view: SuggestionView): AppCompatTextView =
            view.requireViewById(ViewIds.details)

        private fun findSwitchButton(view: SuggestionView): SwitchCompat =
            view.requireViewById(ViewIds.switchButton)
    }
}
