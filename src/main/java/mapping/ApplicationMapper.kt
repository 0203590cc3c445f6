package mapping

import app.model3.Application
import com.zalrozo.migration.internal.models.ApplicationModel

/** A received app's model as the app's own application record: its APK and split paths, sizes in bytes. */
class ApplicationMapper {
    fun map(model: ApplicationModel) = Application(
        label = model.name,
        packageName = model.packageName,
        versionName = model.versionName,
        versionCode = model.versionCode ?: 0,
        size = model.size ?: 0,
        sourceDir = model.apkPath.orEmpty(),
        apkPaths = model.apkPathsWithSize?.keys?.toList() ?: listOfNotNull(model.apkPath),
    )

    fun mapList(models: List<ApplicationModel>) = models.map(::map)
}
