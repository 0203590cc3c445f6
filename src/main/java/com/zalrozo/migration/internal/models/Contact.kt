/*
 * Holds one contact record parsed by Moshi from JSON. Names, organisation, birthday and phonetic
 * fields are strings. Phones, emails, URLs, dates, relations and IMs are lists of string maps, and
 * addresses are ContactAddress objects. The JSON key thumbnailImage fills stringPicture64 as
 * bytes.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only note and stringPicture64 are nullable, so under Moshi the other keys must be present and
 * non-null.
 */
@JsonClass(generateAdapter = true)
data class Contact (
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "company") val company: String,
    @Json(name = "jobTitle") val jobTitle: String,
    @Json(name = "department") val department: String,
    @Json(name = "note") val note: String?,
    @Json(name = "birthday") val birthday: String,
    @Json(name = "birthdaySeconds") val birthdaySeconds: String,
    @Json(name = "middleName") val middleName: String,
    @Json(name = "nickName") val nickName: String,
    @Json(name = "prefix") val prefix: String,
    @Json(name = "sufix") val sufix: String,
    @Json(name = "phoneticFirstName") val phoneticFirstName: String,
    @Json(name = "phoneticMiddleName") val phoneticMiddleName: String,
    @Json(name = "phoneticLastName") val phoneticLastName: String,
    @Json(name = "arrPhones") val arrPhones: List<Map<String, String>>,
    @Json(name = "arrEmails") val arrEmails: List<Map<String, String>>,
    @Json(name = "arrURLs") val arrURLs: List<Map<String, String>>,
    @Json(name = "arrDates") val arrDates: List<Map<String, String>>,
    @Json(name = "arrRelations") val arrRelations: List<Map<String, String>>,
    @Json(name = "arrIMs") val arrIMs: List<Map<String, String>>,
    @Json(name = "arrAddresses") val arrAddresses: List<ContactAddress>,
    @Json(name = "rId") val rId: String,
    @Json(name = "thumbnailImage") val stringPicture64: ByteArray?
) {
    /**
     * Declared outside the constructor, so it starts at -1 and the data class equals, hashCode and
     * copy ignore it.
     */
    var referenceId: Long = -1
}
