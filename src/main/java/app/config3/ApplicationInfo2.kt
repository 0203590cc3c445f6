package app.config3

/**
 * Application Information Object
 *
 * Data object that contains basic application information associated with an [AppConfiguration].
 */
data class ApplicationInfo2(
    val applicationId: String,
    val name: String,
    val version: String,
    val versionCode: Int
)
