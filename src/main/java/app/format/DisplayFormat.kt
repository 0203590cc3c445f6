/*
 * Formats byte counts as size text and picks a temperature symbol from the default locale.
 */
package app.format

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import app.resources3.StringResourceIds

//Expects size in Byte
fun formatSize(size: Long): String {

    if (size == 0L) {
        return "0 KB"
    }
    // Each step divides by 1024, so these hold KB, MB and GB values; e.g. 1,572,864 bytes gives
    // 1536, 1.5 and about 0.0015, so the MB branch returns "1.50 MB".
    val bytes = size / 1024.0
    val kilobytes = bytes / 1024.0
    val megabytes = kilobytes / 1024.0

    return when {
        megabytes.toInt() > 0 -> roundToScale(megabytes, 2).toString() + " GB"
        kilobytes.toInt() > 0 -> roundToScale(kilobytes, 2).toString() + " MB"
        else -> roundToScale(bytes, 2).toString() + " KB"
    }
}

fun Context.temperatureSymbol(): String {
    val country = Locale.getDefault().country
    // Fahrenheit is chosen only for the country codes US, LR and MM.
    return if (country == "US"
            || country == "LR"
            || country == "MM")
        getString(StringResourceIds.temperature_symbol_f)
    else
        getString(StringResourceIds.temperature_symbol)
}

fun roundToScale(double: Double, scale: Int): BigDecimal {
    // Building from the decimal string keeps the printed digits, and HALF_UP rounds 2.345 to 2.35.
    return BigDecimal(double.toString()).setScale(scale, RoundingMode.HALF_UP)
}
