package ui.size

/** A dimension of [px] pixels; px must be positive. */
fun dimensionOf(px: Int): Dimension = Dimension.Px(px)
