/*
 * Describes one device record with its identity, OS version, device name, app platform and
 * registration time, plus a count, file size, URL and backup time for both bookmarks and contacts.
 * The identity fields, counts and registration time are required. Size, URL and backup date may
 * each be null.
 */
package com.zalrozo.beam.core.data.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceDTO (
  @Json(name = "model")
  val model: String,
  @Json(name = "device_id")
  val deviceId: String,
  @Json(name = "device_key")
  val deviceKey: Int,
  @Json(name = "os_version")
  val osVersion: String,
  @Json(name = "device_name")
  val deviceName: String,
  @Json(name = "bookmarks_count")
  val bookmarksCount: Int,
  @Json(name = "bookmarks_file_size")
  val bookmarksFileSize: Long?,
  @Json(name = "bookmarks_url")
  val bookmarksUrl: String?,
  @Json(name = "bookmarks_backup_date")
  val bookmarksBackupDate: Long?,
  @Json(name = "contacts_count")
  val contactsCount: Int,
  @Json(name = "contacts_file_size")
  val contactsFileSize: Long?,
  @Json(name = "contacts_url")
  val contactsUrl: String?,
  @Json(name = "contacts_backup_date")
  val contactsBackupDate: Long?,
  @Json(name = "app_platform")
  val appPlatform: String,
  @Json(name = "registered_date")
  val registeredDate: Long,
)
