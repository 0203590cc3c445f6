/*
 * Reads and writes the Bitmap subtype as a JSON object with one "bitmap" key. The value itself
 * goes to whatever adapter the Moshi instance supplies for android.graphics.Bitmap.
 */
package com.zalrozo.migration.model

import android.graphics.Bitmap
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DataContentThumbnail_BitmapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataContentThumbnail.Bitmap>() {

    private val options = JsonReader.Options.of("bitmap")
    private val bitmapAdapter: JsonAdapter<Bitmap?> = moshi.adapter(Bitmap::class.java, emptySet(), "bitmap")

    override fun toString(): String = "GeneratedJsonAdapter(DataContentThumbnail.Bitmap)"

    override fun fromJson(reader: JsonReader): DataContentThumbnail.Bitmap {
        var bitmapField: Bitmap? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "bitmap" and -1 for any other key, whose name and value are
            // both skipped so extra fields are ignored.
            when (reader.selectName(options)) {
                0 -> bitmapField = bitmapAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing "bitmap" key is not an error here; the field simply stays null.
        return DataContentThumbnail.Bitmap(bitmapField)
    }

    override fun toJson(writer: JsonWriter, value_: DataContentThumbnail.Bitmap?) {
        // A null thumbnail must go through nullSafe(), but a null bitmap inside a non-null value
        // is still handed to bitmapAdapter.
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("bitmap")
        bitmapAdapter.toJson(writer, value_.bitmap)
        writer.endObject()
    }
}
