package com.zalrozo.beam.melnolia.presentation.media_groups

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Placeable as v0_2

/**
 * Forwards the placement scope to the measurer together with the children.
 */
class MediaGroupActionHandler(
    private val measurer: y_2,
    private val items: List<Any?>,
    private val options: Map<Any?, Any?>
) : Function1<v0_2.PlacementScope, Unit> {

    /**
     * Every event goes out with the same items and options held since construction.
     */
    override fun invoke(actionEvent: v0_2.PlacementScope) {
        measurer.h(actionEvent, items, options)
    }
}
