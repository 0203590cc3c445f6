/*
 * Holds an optional size and an optional shape transformation, both null by default.
 */
package app.image.transform

data class Transformation(
    val size: Int? = null,
    val shapeTransformation: ShapeTransformation? = null
)
