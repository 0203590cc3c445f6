package io.files

import java.io.File

/**
 * The blueprint for a file upload job.
 */
sealed class UploadTask {

    /**
     * Every task carries a file, so callers can read it without matching on the concrete subtype.
     */
    abstract val file: File

    /** A simple file. The cloud file name defaults to the file's name. */
    data class SimpleFileTask(
        override val file: File,
        val uniqueCloudFileName: String = file.name,
    ) : UploadTask()

    /** A task for APK files that carries the app's name, package and version. */
    data class ApkFileTask(
        override val file: File,
        val uniqueCloudFileName: String,
        val appName: String,
        val packageName: String,
        val versionName: String,
        val versionCode: Int,
    ) : UploadTask()

}
