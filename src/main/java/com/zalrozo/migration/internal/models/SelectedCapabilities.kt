/*
 * A Parcelable wrapper around a list of CapabilityInfo, read from and written to JSON under a
 * single key by SelectedCapabilitiesJsonAdapter.
 */
package com.zalrozo.migration.internal.models

import android.os.Parcelable

import com.zalrozo.migration.internal.data.model.CapabilityInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(
    generateAdapter = true
)
@Parcelize
data class SelectedCapabilities(
    @Json(
        name = ""
    )
    val capabilityInfo: List<CapabilityInfo>
): Parcelable
