package app.image.transform

/**
 * A null shape gives an empty list; Circle or RoundedCorners each gives exactly one entry.
 */
fun ShapeTransformation?.toListenerStates() = listOfNotNull(
    when (this) {
        null -> null
        ShapeTransformation.Circle -> ha.b_2()
        is ShapeTransformation.RoundedCorners -> this@toListenerStates.run {
            ha.d_2(
                px(),
                blurRadius(),
                brush(),
                borderStroke()
            )
        }
    }
)

fun FileBytesSender?.toTransitionState(): ia.c_2.a_2 =
    when (this) {
        null -> ia.c_2.a_2.b
    }
