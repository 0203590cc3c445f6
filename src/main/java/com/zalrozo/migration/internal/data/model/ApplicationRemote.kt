/*
 * Describes an application entry with its version, size, path, content type and split parts,
 * mapping snake_case JSON keys to camelCase properties for Moshi.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplicationRemote(
    @Json(name = "name") val name: String,
    @Json(name = "package_name") val packageName: String,
    @Json(name = "version_name") val versionName: String,
    @Json(name = "version_code") val versionCode: Int,
    @Json(name = "size") val size: Long,
    @Json(name = "path") val path: String,
    @Json(name = "content_type") val contentType: String,
    @Json(name = "split_applications") val splitApplications: List<SplitApplication>
) {
    /**
     * Each split part has a name, a size, a path and a remote_path. It is annotated so that Moshi
     * can resolve an adapter for the split_applications list.
     */
    @JsonClass(generateAdapter = true)
    data class SplitApplication(
        @Json(name = "name") val name: String,
        @Json(name = "size") val size: Long,
        @Json(name = "path") val path: String,
        @Json(name = "remote_path") val remotePath: String
    )
}
