package app.image.transform

/** The shape an image is cut to: a circle, or corners rounded by a radius in pixels. */
sealed interface ShapeTransformation {
    data object Circle : ShapeTransformation

    data class Rounded(val radiusPx: Int) : ShapeTransformation
}
