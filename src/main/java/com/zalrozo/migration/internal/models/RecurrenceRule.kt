/*
 * Holds the parts of a recurrence rule as optional strings read from upper-case JSON keys, and
 * turns them back into a semicolon-separated rule string. As a data class it still compares all
 * fourteen fields for equality; only toString is replaced.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecurrenceRule(
        @Json(name = "FREQ") val freq: String?,
        @Json(name = "INTERVAL") var interval: String?,
        @Json(name = "BYSECOND") val bySecond: String?,
        @Json(name = "UNTIL") val until: String?,
        @Json(name = "COUNT") val count: String?,
        @Json(name = "BYMINUTE") val byMinute: String?,
        @Json(name = "BYHOUR") val byHour: String?,
        @Json(name = "BYDAY") val byDay: String?,
        @Json(name = "BYMONTHDAY") val byMonthDay: String?,
        @Json(name = "BYYEARDAY") val byYearDay: String?,
        @Json(name = "BYWEEKNO") val byWeekNo: String?,
        @Json(name = "BYMONTH") val byMonth: String?,
        @Json(name = "BYSETPOS") val bySetpos: String?,
        @Json(name = "WKST") val wkst: String?

) {
    /**
     * Each field that is neither null nor empty adds "KEY=value;" in a fixed order that differs
     * from the constructor order: FREQ, UNTIL, COUNT, INTERVAL, then the BY parts and WKST. For
     * freq "WEEKLY", interval "2" and byDay "MO" the result is "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO;",
     * trailing semicolon included; with every field empty it returns "".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        if (!freq.isNullOrEmpty()) {
            builder.append("FREQ=$freq")
            builder.append(";")
        }
        if (!until.isNullOrEmpty()) {
            builder.append("UNTIL=$until")
            builder.append(";")
        }
        if (!count.isNullOrEmpty()) {
            builder.append("COUNT=$count")
            builder.append(";")
        }
        // interval is the only var field, so this reflects any value assigned after construction.
        if (!interval.isNullOrEmpty()) {
            builder.append("INTERVAL=$interval")
            builder.append(";")
        }
        if (!bySecond.isNullOrEmpty()) {
            builder.append("BYSECOND=$bySecond")
            builder.append(";")
        }
        if (!byMinute.isNullOrEmpty()) {
            builder.append("BYMINUTE=$byMinute")
            builder.append(";")
        }
        if (!byHour.isNullOrEmpty()) {
            builder.append("BYHOUR=$byHour")
            builder.append(";")
        }
        if (!byDay.isNullOrEmpty()) {
            builder.append("BYDAY=$byDay")
            builder.append(";")
        }
        if (!byMonthDay.isNullOrEmpty()) {
            builder.append("BYMONTHDAY=$byMonthDay")
            builder.append(";")
        }
        if (!byYearDay.isNullOrEmpty()) {
            builder.append("BYYEARDAY=$byYearDay")
            builder.append(";")
        }
        if (!byWeekNo.isNullOrEmpty()) {
            builder.append("BYWEEKNO=$byWeekNo")
            builder.append(";")
        }
        if (!byMonth.isNullOrEmpty()) {
            builder.append("BYMONTH=$byMonth")
            builder.append(";")
        }
        if (!bySetpos.isNullOrEmpty()) {
            builder.append("BYSETPOS=$bySetpos")
            builder.append(";")
        }
        if (!wkst.isNullOrEmpty()) {
            builder.append("WKST=$wkst")
            builder.append(";")
        }
        return builder.toString()
    }
}
