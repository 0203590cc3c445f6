/*
 * Holds one installed-application record; the version fields and the APK path may be null.
 */
package transfer.data

data class ApplicationEntity (
   val id : Int,
   val name : String,
   val packageName : String,
   val version : String?,
   val versionCode : Int?,
   val apkPath : String?
)
