/*
 * A suggestion entry tied to a HotspotOption, with optional start and end icon values.
 */
package app.ui.battery

data class Suggestion(
    val description: String,
    val iconStart: Int?,
    val iconEnd: Int?,
    val itemType: HotspotOption,
)
