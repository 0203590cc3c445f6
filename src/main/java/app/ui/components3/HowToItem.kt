/*
 * Pairs a click callback with a how-to icon and its content-description string id.
 */
package app.ui.components3

import app.resources3.DrawableIds
import app.resources3.StringResourceIds

data class HowToItem(
    val icon: Int = DrawableIds.ic_how_to,
    val contentDescription: Int = StringResourceIds.how_it_works,
    val onClick: () -> Unit) {
}
