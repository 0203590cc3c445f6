/*
 * Reads and writes RecurrenceRule as a JSON object keyed by upper-case rule part names. Every
 * field is optional, so fromJson never reports a missing or null key: absent keys, explicit nulls
 * and an empty object all yield null fields. One String adapter obtained from Moshi at
 * construction serves all fourteen fields in both directions, and toJson emits the keys in the
 * same order as options.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecurrenceRuleJsonAdapter (moshi: Moshi) : JsonAdapter<RecurrenceRule>() {

    /**
     * The index in this list is what selectName returns, and the list also follows the
     * RecurrenceRule constructor order that the positional call in fromJson depends on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("FREQ", "INTERVAL",
        "BYSECOND", "UNTIL", "COUNT", "BYMINUTE", "BYHOUR", "BYDAY", "BYMONTHDAY", "BYYEARDAY",
        "BYWEEKNO", "BYMONTH", "BYSETPOS", "WKST")

    /**
     * "freq" is only the field name Moshi reports if this lookup fails; the adapter is reused for
     * every key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "freq")

    /**
     * Capacity 36 is exactly the length of "GeneratedJsonAdapter(RecurrenceRule)": 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RecurrenceRule").append(')') }

    override fun fromJson(reader: JsonReader): RecurrenceRule {
        var freq: String? = null
        var interval: String? = null
        var bySecond: String? = null
        var until: String? = null
        var count: String? = null
        var byMinute: String? = null
        var byHour: String? = null
        var byDay: String? = null
        var byMonthDay: String? = null
        var byYearDay: String? = null
        var byWeekno: String? = null
        var byMonth: String? = null
        var bySetpos: String? = null
        var wkst: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched name gives -1; a repeated key replaces the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                0 -> freq = nullableStringAdapter.fromJson(reader)
                1 -> interval = nullableStringAdapter.fromJson(reader)
                2 -> bySecond = nullableStringAdapter.fromJson(reader)
                3 -> until = nullableStringAdapter.fromJson(reader)
                4 -> count = nullableStringAdapter.fromJson(reader)
                5 -> byMinute = nullableStringAdapter.fromJson(reader)
                6 -> byHour = nullableStringAdapter.fromJson(reader)
                7 -> byDay = nullableStringAdapter.fromJson(reader)
                8 -> byMonthDay = nullableStringAdapter.fromJson(reader)
                9 -> byYearDay = nullableStringAdapter.fromJson(reader)
                10 -> byWeekno = nullableStringAdapter.fromJson(reader)
                11 -> byMonth = nullableStringAdapter.fromJson(reader)
                12 -> bySetpos = nullableStringAdapter.fromJson(reader)
                13 -> wkst = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, so their order must match the constructor: freq, interval,
        // bySecond, until, count and so on. Because every field is String?, swapping two here
        // would compile and silently swap their values.
        return RecurrenceRule(freq, interval, bySecond, until, count, byMinute, byHour,
            byDay, byMonthDay, byYearDay, byWeekno, byMonth, bySetpos, wkst)
    }

    override fun toJson(writer: JsonWriter, value: RecurrenceRule?) {
        // Null input throws rather than producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("FREQ")
        // Null fields still have their key written; whether a null value reaches the output
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.freq)
        writer.name("INTERVAL")
        nullableStringAdapter.toJson(writer, value.interval)
        writer.name("BYSECOND")
        nullableStringAdapter.toJson(writer, value.bySecond)
        writer.name("UNTIL")
        nullableStringAdapter.toJson(writer, value.until)
        writer.name("COUNT")
        nullableStringAdapter.toJson(writer, value.count)
        writer.name("BYMINUTE")
        nullableStringAdapter.toJson(writer, value.byMinute)
        writer.name("BYHOUR")
        nullableStringAdapter.toJson(writer, value.byHour)
        writer.name("BYDAY")
        nullableStringAdapter.toJson(writer, value.byDay)
        writer.name("BYMONTHDAY")
        nullableStringAdapter.toJson(writer, value.byMonthDay)
        writer.name("BYYEARDAY")
        nullableStringAdapter.toJson(writer, value.byYearDay)
        writer.name("BYWEEKNO")
        nullableStringAdapter.toJson(writer, value.byWeekNo)
        writer.name("BYMONTH")
        nullableStringAdapter.toJson(writer, value.byMonth)
        writer.name("BYSETPOS")
        nullableStringAdapter.toJson(writer, value.bySetpos)
        writer.name("WKST")
        nullableStringAdapter.toJson(writer, value.wkst)

        writer.endObject()
    }
}
