/*
 * Describes one content item. hash and duration have defaults, so JSON may omit them, while every
 * other property is required.
 */
package com.zalrozo.migration.model

import capabilities.Capability

import app.core2.ContentType

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataContent constructor(
    val name: String,
    val size: Long,
    val date: Long,
    val path: String,
    val thumbnail: DataContentThumbnail,
    val contentType: ContentType,
    val capability: Capability,
    val hash : String? = null,
    val duration : String = ""
)
