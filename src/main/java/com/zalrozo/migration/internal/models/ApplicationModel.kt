/*
 * Describes an application by its display name and package name, which are the only required
 * fields. Version, version code, APK path, per-path sizes and size default to null when they are
 * absent.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplicationModel(@Json(name = "appName") val name: String,
                            @Json(name = "pkgName") val packageName: String,
                            @Json(name = "version") val versionName: String? = null,
                            @Json(name = "version_code") val versionCode: Int? = null,
                            @Json(name = "apk_path") val apkPath: String? = null,
                            @Json(name = "apk_paths_with_size") val apkPathsWithSize: Map<String, Long>? = null,
                            @Json(name = "size") val size: Long? = null)
