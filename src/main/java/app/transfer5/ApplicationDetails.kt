/*
 * Holds an application's name, package, version, size, path and APK paths.
 */
package app.transfer5

data class ApplicationDetails(
  val name: String,
  val packageName: String,
  val versionName: String,
  val versionCode: Int,
  val size: Long,
  val path: String,
  val apkPaths: List<String>,
)
