/*
 * Holds the text, image resource and optional arrow for one pairing guide step.
 */
package app.pairing

data class PairDeviceGuideItem(
    val title: String,
    val description: String,
    val image: Int,
    val arrow: GuideArrow? = null
)
