/*
 * Describes the JSON shape of one MMS message for Moshi, parsing its header fields, address
 * records and parts together into one immutable tree. Generated adapters map each short JSON key
 * to a descriptive property, and the nested Address and MMSPart types are filled from the "addr"
 * and "parts" arrays.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at compile time. Every property is non-null, so a JSON object that
 * lacks a key, or holds null for one, fails to parse rather than giving a partial message. The
 * "address" strings and the "addr" records come from separate keys, and both must be present.
 */
@JsonClass(generateAdapter = true)
data class MMSModel(
    @Json(name = "id") val id: String,
    @Json(name = "address") val address: List<String>,
    @Json(name = "ct_cls") val contentClass: String,
    @Json(name = "ct_l") val contentLocation: String,
    @Json(name = "ct_t") val contentType: String,
    @Json(name = "creator") val creator: String,
    @Json(name = "date") val date: String,
    @Json(name = "date_sent") val dateSent: String,
    @Json(name = "d_rpt") val deliveryReport: String,
    @Json(name = "d_tm") val deliveryTime: String,
    @Json(name = "exp") val expiry: String,
    @Json(name = "locked") val locked: String,
    @Json(name = "msg_box") val messageBox: String,
    @Json(name = "m_cls") val messageClass: String,
    @Json(name = "m_id") val messageId: String,
    @Json(name = "m_size") val messageSize: String,
    @Json(name = "m_type") val messageType: String,
    @Json(name = "v") val mmsVersion: String,
    @Json(name = "pri") val priority: String,
    @Json(name = "read") val read: String,
    @Json(name = "rr") val readReport: String,
    @Json(name = "read_status") val readStatus: String,
    @Json(name = "rpt_a") val reportAllowed: String,
    @Json(name = "resp_st") val responseStatus: String,
    @Json(name = "resp_txt") val responseText: String,
    @Json(name = "retr_st") val retrieveStatus: String,
    @Json(name = "retr_txt") val retrieveText: String,
    @Json(name = "retr_txt_cs") val retrieveTextCharset: String,
    @Json(name = "seen") val seen: String,
    @Json(name = "st") val status: String,
    @Json(name = "sub") val subject: String,
    @Json(name = "sub_cs") val subjectCharset: String,
    @Json(name = "text_only") val textOnly: String,
    @Json(name = "thread_id") val threadId: String,
    @Json(name = "tr_id") val transactionId: String,
    @Json(name = "addr") val addressList: List<Address>,
    @Json(name = "parts") val parts: List<MMSPart>
) {
    // Only charset and address may be missing or null. A record without type or msgId makes the
    // whole enclosing message fail to parse.
    @JsonClass(generateAdapter = true)
    data class Address(
        @Json(name = "chset") val charset: String?,
        @Json(name = "type") val type: String,
        @Json(name = "addr") val address: String?,
        @Json(name = "msgId") val msgId: String,
    )
    // Unlike the message id, id here is read as a Long. seq, contentType and contentId are
    // required, while text, _data and the other nullable fields may be absent from a part.
    @JsonClass(generateAdapter = true)
    data class MMSPart(
        @Json(name = "id") val id: Long,
        @Json(name = "seq") val seq: String,
        @Json(name = "ct") val contentType: String,
        @Json(name = "name") val name: String?,
        @Json(name = "chset") val charset: String?,
        @Json(name = "cd") val contentDisposition: String?,
        @Json(name = "fn") val fileName: String?,
        @Json(name = "cid") val contentId: String,
        @Json(name = "cl") val contentLocation: String?,
        @Json(name = "ctt_s") val ctStart: String?,
        @Json(name = "ctt_t") val ctType: String?,
        @Json(name = "_data") val _data: String?,
        @Json(name = "text") val text: String?,
    )
}
