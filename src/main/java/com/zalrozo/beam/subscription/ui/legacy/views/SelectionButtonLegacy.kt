/*
 * Renders one selectable plan option as a rounded card showing a title, description and price,
 * with an optional discount badge, an optional struck-through original price and, in one bind
 * variant, a small plan caption. Each of the three bind methods hides the whole card when the
 * price is null. Otherwise it makes the card visible, runs the apply helpers in turn with the same
 * selected flag, and swaps the container background between a blue and a mercury rounded drawable.
 * Every color choice follows the selected flag, so callers toggle selection by binding again with
 * a new flag. Child views are looked up lazily from the layout inflated in init.
 */
package com.zalrozo.beam.subscription.ui.legacy.views

import android.content.Context
import android.graphics.Paint
import android.text.SpannedString
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ui.background.applyBackground
import app.resources4.ColorRes
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.resources6.DrawableIds
import app.resources6.LayoutIds
import app.resources6.ViewIds
import uiutils.dp

class SelectionButtonLegacy @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each child lookup waits until first use, which happens only after init has inflated the
     * layout. requireViewById throws if the id is absent from that layout.
     */
    private val containerLayout: ConstraintLayout by lazy { requireViewById<ConstraintLayout>(ViewIds.containerLayoutLegacy) }
    private val title: AppCompatTextView by lazy { requireViewById<AppCompatTextView>(ViewIds.title) }
    private val description: AppCompatTextView by lazy { requireViewById<AppCompatTextView>(ViewIds.description) }
    private val priceText: AppCompatTextView by lazy { requireViewById<AppCompatTextView>(ViewIds.priceText) }
    private val fullPriceText: AppCompatTextView by lazy { requireViewById<AppCompatTextView>(ViewIds.fullPriceTxt) }
    private val offerText: AppCompatTextView by lazy { requireViewById<AppCompatTextView>(ViewIds.offerText) }
    private val planSmallText: AppCompatTextView by lazy { requireViewById<AppCompatTextView>(ViewIds.planSmallText) }

    init {
        inflate(context, LayoutIds.view_selection_button_lagacy, this)

        val paddingHorizontal = 4.dp()
        // Pads only the top and right sides by 4dp; the left and bottom sides stay at 0.
        setPadding(0, paddingHorizontal, paddingHorizontal, 0)
        minHeight = 50.dp()
    }

    /**
     * Sets or clears only the strike-through bit and keeps every other paint flag as it was.
     * Calling it twice with the same value therefore changes nothing.
     */
    fun setStrikeThrough(view: TextView, isStrikeThrough: Boolean) {
        view.paintFlags = if (isStrikeThrough) {
            view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    fun bindSpanned(
        title: SpannedString,
        description: String,
        autoRenewable: Boolean = false,
        price: String?,
        offer: String? = null,
        priceWithoutOffer: String? = null,
        selected: Boolean = false
    ) {
        // if price is not provided, hide this view.
        if (price == null) {
            visibility = View.GONE
            return
        }
        // Visibility is set back explicitly, so a card hidden by an earlier bind with a null price
        // shows again.
        visibility = View.VISIBLE
        // This is the only difference from bind: the title keeps its spans because it is set as a
        // spannable buffer.
        applySpannedTitle(title, selected)
        applyDescription(description, selected)
        applyOffer(offer, selected)
        applyPrice(price, autoRenewable, selected)
        applyFullPrice(priceWithoutOffer, selected)

        // The background is replaced on every bind: blue rounded when selected, mercury rounded
        // otherwise.
        containerLayout.background = ContextCompat.getDrawable(

            context, if (selected) DrawableIds.rounded_corner_blue_16
            else DrawableIds.rounded_corner_mercury_16
        )
    }

    fun bind(
        title: String,
        description: String,
        autoRenewable: Boolean = false,
        price: String?,
        offer: String? = null,
        priceWithoutOffer: String? = null,
        selected: Boolean = false
    ) {
        // if price is not provided, hide this view.
        if (price == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        applyTitle(title, selected)
        applyDescription(description, selected)
        applyOffer(offer, selected)
        applyPrice(price, autoRenewable, selected)
        applyFullPrice(priceWithoutOffer, selected)

        containerLayout.background = ContextCompat.getDrawable(

            context, if (selected) DrawableIds.rounded_corner_blue_16
            else DrawableIds.rounded_corner_mercury_16
        )
    }

    /**
     * Follows the same flow as bind and adds the plan caption. planSmall has no default and comes
     * after defaulted parameters, so callers pass it by name or pass every argument positionally.
     */
    fun bindWithPlanSmall(
        title: String,
        description: String,
        autoRenewable: Boolean = false,
        price: String?,
        offer: String? = null,
        priceWithoutOffer: String? = null,
        selected: Boolean = false,
        planSmall: String
    ) {
        // Same rule as the other bind methods: a null price hides the card and skips all styling.
        if (price == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        applyTitle(title, selected)
        applyDescription(description, selected)
        applyOffer(offer, selected)
        applyPrice(price, autoRenewable, selected)
        applyFullPrice(priceWithoutOffer, selected)
        applyPlanSmall(planSmall, selected)

        containerLayout.background = ContextCompat.getDrawable(
            context,
            if (selected) DrawableIds.rounded_corner_blue_16
            else DrawableIds.rounded_corner_mercury_16
        )
    }

    fun applyDescription(descriptionString: String, selected: Boolean) {
        description.text = descriptionString
        description.setTextColor(
            ContextCompat.getColor(
                description.context,
                if (selected) ColorRes.color_white else ColorRes.color_gray
            )
        )
    }

    /**
     * A null offer makes the badge INVISIBLE rather than GONE, so it keeps its space and the rest
     * of the card does not shift.
     */
    fun applyOffer(offer: String?, selected: Boolean) {
        if (offer == null) {
            offerText.visibility = View.INVISIBLE
            return
        }

        // The offer is inserted into the save string resource through format, and a percent sign
        // is appended afterwards. Callers therefore pass only the number: offer "20" yields the
        // formatted resource followed by "%".
        val offerTxt = getContext().getString(StringResourceIds.save).format(offer)
        offerText.visibility = View.VISIBLE

        // Badge colors invert with selection: blue text on white when selected, white text on blue
        // otherwise.
        val (textColor, bgColor) = if (selected) {
            ColorRes.color_blue to ColorRes.color_white
        } else {
            ColorRes.color_white to ColorRes.color_blue
        }

        offerText.text = "$offerTxt%"
        offerText.setTextColor(ContextCompat.getColor(offerText.context, textColor))

        // The badge background is redrawn on every call with a 14dp corner radius and the chosen
        // fill color.
        offerText.applyBackground(
            cornerRadius = offerText.context.resources.getDimension(DimenIds.dp_14),
            colorRes = bgColor,
        )
    }

    fun applyTitle(titleString: String, selected: Boolean) {
        title.text = titleString
        title.setTextColor(
            ContextCompat.getColor(
                title.context, if (selected) ColorRes.color_white else ColorRes.color_black
            )
        )
    }

    fun applySpannedTitle(titleString: SpannedString, selected: Boolean) {
        title.setText(titleString, TextView.BufferType.SPANNABLE)
        title.setTextColor(
            ContextCompat.getColor(
                title.context, if (selected) ColorRes.color_white else ColorRes.color_black
            )
        )
    }

    /**
     * A null plan hides the caption with INVISIBLE, which keeps its layout space.
     */
    fun applyPlanSmall(plan: String?, selected: Boolean) {
        if (plan == null) {
            planSmallText.visibility = View.INVISIBLE
            return
        }
        planSmallText.visibility = View.VISIBLE
        planSmallText.text = plan
        planSmallText.setTextColor(
            ContextCompat.getColor(
                planSmallText.context, if (selected) ColorRes.color_white else ColorRes.color_black
            )
        )
    }

    /**
     * Sets the price text, colored white when selected and blue otherwise.
     */
    fun applyPrice(priceString: String?, autoRenewable: Boolean, selected: Boolean) {
        priceText.text = priceString
        priceText.setTextColor(
            ContextCompat.getColor(
                priceText.context, if (selected) ColorRes.color_white else ColorRes.color_blue
            )
        )
    }

    /**
     * Unlike the offer badge, a null full price removes the view with GONE and collapses its
     * space. A non-null value is always shown struck through next to the current price, for
     * example priceWithoutOffer "9.99" beside a discounted "6.99".
     */
    fun applyFullPrice(fullPrice: String?, selected: Boolean) {
        if (fullPrice != null) {
            fullPriceText.visibility = View.VISIBLE
            fullPriceText.text = fullPrice
            fullPriceText.setTextColor(
                ContextCompat.getColor(
                    fullPriceText.context, if (selected) ColorRes.color_white else ColorRes.color_blue
                )
            )
            // Applied on every bind with a non-null full price, so the struck-through style is
            // always present whenever the view is visible.
            setStrikeThrough(fullPriceText, true)
        } else {
            fullPriceText.visibility = View.GONE
        }
    }
}
