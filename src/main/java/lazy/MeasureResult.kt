package lazy

/** The cells across a grid: the size of each and the position it starts at. */
class MeasureResult(
    val sizes: IntArray,
    val positions: IntArray,
)
