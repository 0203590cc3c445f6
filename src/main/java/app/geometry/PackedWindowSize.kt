package app.geometry

import androidx.compose.ui.unit.Dp

/**
 * A window's width and height in dp, packed into one Long: width in the high 32 bits, height in
 * the low 32 bits, each as the raw bits of its float value.
 */
@JvmInline
value class PackedWindowSize(val packedValue: Long) {

    constructor(width: Dp, height: Dp) : this(
        (width.value.toRawBits().toLong() shl 32) or (height.value.toRawBits().toLong() and 0xFFFFFFFFL)
    )

    fun width(): Dp = Dp(Float.fromBits((packedValue ushr 32).toInt()))

    fun height(): Dp = Dp(Float.fromBits(packedValue.toInt()))
}
