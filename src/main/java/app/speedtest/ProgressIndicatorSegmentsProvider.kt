/*
 * Supplies a fixed progress track of eight segments that all share one indicator color and one
 * track color. The two end segments carry weight 0.5 and the six inner ones 1.0, so the total
 * weight is 7.0 and each end is half the weight of an inner piece.
 */
package app.speedtest

import app.resources3.ColorValueResources
import theme.color.ColorResource

/**
 * The injected colorResource is called with each color id to obtain a Compose Color.
 */
class ProgressIndicatorSegmentsProvider(
    private val colorResource: ColorResource
) : ProgressSegmentsSource {
    /**
     * Because this is an expression body, every call resolves the colors again and builds a new
     * list; inProgressTrackColor stays null in all eight entries.
     */
    override fun getSegments() = listOf(
        ProgressIndicatorSegment(
            weight = 0.5f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        ),
        ProgressIndicatorSegment(
            weight = 1.0f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        ),
        ProgressIndicatorSegment(
            weight = 1.0f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        ),
        ProgressIndicatorSegment(
            weight = 1.0f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        ),
        ProgressIndicatorSegment(
            weight = 1.0f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        ),
        ProgressIndicatorSegment(
            weight = 1.0f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        ),
        ProgressIndicatorSegment(
            weight = 1.0f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        ),
        ProgressIndicatorSegment(
            weight = 0.5f,
            indicatorColor = colorResource(ColorValueResources.picton_blue),
            trackColor = colorResource(ColorValueResources.grey_e0)
        )
    )
}
