/*
 * Builds a short OS label: the name depends on the QNX check, and the Android release string is
 * appended on request.
 */
package app.platform

import android.os.Build

internal object OsInfo {
    fun osDescription(withVersion: Boolean) =
        "${os}${if (withVersion) " ${OsInfo.releaseVersion}" else ""}"

    private val os
        get() = if (PlatformUtils.isQnx) {
            "BB"
        } else {
            "Android"
        }
    val releaseVersion: String
        get() = Build.VERSION.RELEASE
}
