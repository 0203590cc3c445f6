/*
 * Immutable record pairing an app's name, package, MIME type, optional icon bitmap and phone
 * numbers.
 */
package appinfo

import android.graphics.Bitmap

data class AppDisplayInfo(
    val appName: String,
    val appPackage: String,
    val mimeType: String,
    val appIcon: Bitmap?,
    val phoneNumbers: List<String>
)
