/*
 * Shortens a count to two decimals with an m or k suffix once its magnitude reaches a million or a
 * thousand (1500 gives 1.50k), and falls back to plain digits if formatting throws.
 */
package app.format3

import app.format.CompactNumberFormatter
import kotlin.math.abs

class CompactNumberFormatterImpl : CompactNumberFormatter {

    override fun formatCompact(number: Long): String =
        runCatching {
            val value = number.toFloat()
            val millions   = value / 1_000_000f
            val thousands  = value / 1_000f

            when {
                abs(millions)  >= 1f -> "%.2f".format(millions)  + "m"
                abs(thousands) >= 1f -> "%.2f".format(thousands) + "k"
                else                 -> number.toString()
            }
        }.getOrElse { number.toString() }
}
