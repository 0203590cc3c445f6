/*
 * Converts QRCodesBackup to and from JSON with Moshi. toJson always writes version, exportDate and
 * scans in that order, while fromJson accepts them in any order and skips unknown keys. A bit mask
 * records which defaulted properties were present, and that choice decides between the primary
 * constructor and a reflectively found constructor that fills in Kotlin default arguments. The
 * reflective lookup is cached after its first use.
 */
package com.zalrozo.scanner.engine.impl.database.entity

import app.scan.ScanResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class QRCodesBackupJsonAdapter(moshi: Moshi) : JsonAdapter<QRCodesBackup>() {

    /**
     * selectName maps these keys to 0, 1 and 2, and any other key to -1, which drives the when
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version", "exportDate", "scans")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "version"
    )
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java, emptySet(), "exportDate"
    )
    private val scansAdapter: JsonAdapter<List<ScanResult>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ScanResult::class.java),
        emptySet(), "scans"
    )

    @Volatile
    private var constructorRef: Constructor<QRCodesBackup>? = null

    override fun fromJson(reader: JsonReader): QRCodesBackup {
        var version: Int? = 0
        var exportDate: Date? = null
        var scans: List<ScanResult>? = null
        // Cleared bits mark properties that were read; set bits make the constructor use defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                    // Clearing bit 0 records that version was read; an explicit JSON null throws
                    // instead.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    exportDate = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("exportDate", "exportDate", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // scans has no default, so it has no mask bit: a null value throws here and an
                // absent key throws missingProperty after the loop.
                2 -> scans = scansAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scans", "scans", reader)
                -1 -> {
                    // Consumes the unknown name and its whole value, nested content included, so
                    // the reader stays on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc, meaning every defaulted property was read. Example:
        // JSON with only exportDate and scans leaves mask0 at 0xfffffffd, so bit 0 is still set
        // and the other branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            return QRCodesBackup(
                version = version as Int,
                exportDate = exportDate as Date,
                scans = scans ?: throw Util.missingProperty("scans", "scans", reader)
            )
        } else {
            val localConstructor: Constructor<QRCodesBackup> = this.constructorRef
                ?: QRCodesBackup::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Date::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Set bits in mask0 make the constructor use defaults. For example, {"scans":[]} keeps
            // both bits set and yields version 1 and the current Date, not the 0 and null passed
            // in. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                version,
                exportDate,
                scans ?: throw Util.missingProperty("scans", "scans", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: QRCodesBackup?) {
        // Null input is rejected outright; nullable values must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.name("exportDate")
        dateAdapter.toJson(writer, value_.exportDate)
        writer.name("scans")
        scansAdapter.toJson(writer, value_.scans)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("QRCodesBackup").append(')')
    }
}
