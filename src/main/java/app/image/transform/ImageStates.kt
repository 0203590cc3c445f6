/*
 * Converts the optional shape and transition into the non-null values ImageRequest.Builder
 * expects.
 */
package app.image.transform

import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import coil.transition.Transition

/**
 * listOfNotNull turns null into an empty list and a shape into a one-element list. For example,
 * Rounded with radiusPx 8 becomes 8f on every corner.
 */
fun ShapeTransformation?.toListenerStates() = listOfNotNull(
    when (this) {
        null -> null
        ShapeTransformation.Circle -> CircleCropTransformation()
        is ShapeTransformation.Rounded -> RoundedCornersTransformation(radiusPx.toFloat())
    }
)

/**
 * A null factory becomes NONE, so the builder always receives a value.
 */
fun Transition.Factory?.toTransitionState(): Transition.Factory = this ?: Transition.Factory.NONE
