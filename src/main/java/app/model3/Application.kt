/*
 * Holds an installed app's label, package, version, size and APK paths.
 */
package app.model3

data class Application(
    val label: String,
    val packageName: String,
    val versionName: String?,
    val versionCode: Int,
    val size: Long,
    val sourceDir: String,
    val apkPaths: List<String>,
)
