/*
 * Holds one app's name, package, optional icon, raw and formatted size, and a mutable selection
 * flag that takes part in equality.
 */
package app.core2

import android.graphics.Bitmap

data class ApplicationInfo2(
    val name: String,
    val packageName: String,
    val appIcon: Bitmap?,
    val size: Long,
    val apkSizeFormatted: String,
    var selected: Boolean,
) {
    /**
     * Prints the label ApplicationInfo rather than the class name, listing all six properties.
     */
    override fun toString() = "ApplicationInfo(" +
            "name=$name, " +
            "packageName=$packageName, " +
            "appIcon=$appIcon, " +
            "size=$size, " +
            "apkSizeFormatted=$apkSizeFormatted, " +
            "selected=$selected)"
}
