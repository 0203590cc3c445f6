package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonClass

/** A call log entry as it travels between phones. */
@JsonClass(generateAdapter = true)
data class CallLogModel(
    val id: String,
    val name: String?,
    val cachedNumber: String?,
    val number: String?,
    val dateTimeMillis: Long,
    val durationMillis: Long,
    val callType: Int,
) {
    /** The entry's key, as the receiving phone gives it back once saved: id, date and duration joined. */
    fun uniqueKey(): String = id + dateTimeMillis + durationMillis
}
