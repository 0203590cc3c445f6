/*
 * Draws one selectable plan option with a title, description, price and optional savings label.
 * bind is the single public entry: it hides the whole view when there is no price and otherwise
 * fills each child and picks colors and background from the selected flag. Every private update
 * method sets both text and color, so calling bind again with a new selected value repaints the
 * view fully. Child views resolve lazily inside the layout inflated by init, so bind must not run
 * before construction is complete.
 */
package com.zalrozo.beam.subscription.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resources4.ColorRes
import app.subscription.res.DrawableIds
import app.subscription.res.LayoutIds
import app.subscription.res.ViewIds
import app.resources3.StringResourceIds
import units.DpConverter

class SelectionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * Inner container that receives the rounded background in bind, so the outer view's padding
     * stays outside it.
     */
    private val container: ConstraintLayout by lazy { findContainerLayout() }
    private val title: AppCompatTextView by lazy { findTitleView() }
    private val description: AppCompatTextView by lazy { findDescriptionView() }
    private val priceText: AppCompatTextView by lazy { findPriceTextView() }
    private val offerText: AppCompatTextView by lazy { findOfferTextView() }
    
    init {
        View.inflate(context, LayoutIds.view_selection_button, this)
        
        // The single value from DpConverter.dpToPx(4) serves as both top and right padding; left
        // and bottom stay 0.
        val dp = DpConverter.dpToPx(4)
        setPadding(0, dp, dp, 0)
        setMinHeight(DpConverter.dpToPx(50))
    }
    
    companion object {
        
        @JvmStatic
        private fun SelectionButton.findContainerLayout(): ConstraintLayout =
            requireViewById(ViewIds.containerLayout)
        
        @JvmStatic
        private fun SelectionButton.findTitleView(): AppCompatTextView =
            requireViewById(ViewIds.title)
        
        @JvmStatic
        private fun SelectionButton.findDescriptionView(): AppCompatTextView =
            requireViewById(ViewIds.description)
        
        @JvmStatic
        private fun SelectionButton.findPriceTextView(): AppCompatTextView =
            requireViewById(ViewIds.priceText)
        
        @JvmStatic
        private fun SelectionButton.findOfferTextView(): AppCompatTextView =
            requireViewById(ViewIds.offerText)
    }
    
    /**
     * Selected draws the title white, since the selected background is blue; otherwise it is
     * black.
     */
    private fun updateTitle(title: String, selected: Boolean) {
        this.title.text = title
        val colorId = if (selected) ColorRes.color_white else ColorRes.color_black
        this.title.setTextColor(ContextCompat.getColor(this.title.context, colorId))
    }
    
    /**
     * The description turns white when selected and gray otherwise.
     */
    private fun updateDescription(description: String, selected: Boolean) {
        this.description.text = description
        val colorId = if (selected) ColorRes.color_white else ColorRes.color_gray
        this.description.setTextColor(ContextCompat.getColor(this.description.context, colorId))
    }
    
    /**
     * The price is drawn white when selected and blue otherwise.
     */
    private fun updatePrice(price: String, autoRenewable: Boolean, selected: Boolean) {
        priceText.text = price
        val colorId = if (selected) ColorRes.color_white else ColorRes.color_blue
        priceText.setTextColor(ContextCompat.getColor(priceText.context, colorId))
    }
    
    /**
     * A null offer makes the label INVISIBLE, not GONE, so it keeps its space and the layout does
     * not shift between plans.
     */
    private fun updateOffer(offer: String?, selected: Boolean) {
        if (offer == null) {
            offerText.visibility = INVISIBLE
            return
        }
        // The offer goes into the save string and "%" is added afterwards; if the resource read
        // "Save %s", offer "20" would show "Save 20%".
        val text = String.format(context.getString(StringResourceIds.save), offer)
        offerText.visibility = VISIBLE
        val colorId = if (selected) ColorRes.color_white else ColorRes.color_blue
        offerText.text = "${text}%"
        offerText.setTextColor(ContextCompat.getColor(offerText.context, colorId))
    }
    
    /**
     * price comes before parameters with defaults but has none of its own, so callers must always
     * pass it, usually with named arguments.
     */
    fun bind(
        title: String,
        description: String,
        autoRenewable: Boolean = false,
        price: String?,
        offer: String? = null,
        priceWithoutOffer: String? = null,
        selected: Boolean = false
    ) {
        // A null price hides the plan entirely with GONE, so it takes no space, and the child
        // views stay unchanged.
        if (price == null) {
            visibility = GONE
            return
        }
        // Set to VISIBLE explicitly, so a view hidden by an earlier null price reappears on the
        // next bind.
        visibility = VISIBLE
        updateTitle(title, selected)
        updateDescription(description, selected)
        updateOffer(offer, selected)
        updatePrice(price, autoRenewable, selected)
        
        // The background is set on each call, so it follows the selected flag along with the text
        // colors.
        val backgroundId = if (selected) DrawableIds.rounded_corner_blue_16 else DrawableIds.rounded_corner_mercury_16
        container.background = ContextCompat.getDrawable(context, backgroundId)
    }
    
}
