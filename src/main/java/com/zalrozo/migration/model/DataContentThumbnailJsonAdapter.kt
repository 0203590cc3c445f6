/*
 * Serializes and parses DataContentThumbnail by handing every call to a polymorphic Moshi adapter.
 * That adapter reads or writes a "type" field and maps "type_bitmap" and "type_path" to the Bitmap
 * and Path subclasses.
 */
package com.zalrozo.migration.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class DataContentThumbnailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataContentThumbnail>() {

    /**
     * The factory's create returns an untyped adapter, hence the cast. The labels must match the
     * type values each subclass passes to its constructor. No default is registered, so an
     * unrecognised label fails parsing.
     */
    @Suppress("UNCHECKED_CAST")
    private val delegateAdapter: JsonAdapter<DataContentThumbnail> =
        PolymorphicJsonAdapterFactory.of(DataContentThumbnail::class.java, "type")
            .withSubtype(DataContentThumbnail.Bitmap::class.java, "type_bitmap")
            .withSubtype(DataContentThumbnail.Path::class.java, "type_path")
            .create(DataContentThumbnail::class.java, emptySet(), moshi) as JsonAdapter<DataContentThumbnail>

    override fun fromJson(reader: JsonReader): DataContentThumbnail? {
        return delegateAdapter.fromJson(reader)
    }

    override fun toJson(writer: JsonWriter, value_: DataContentThumbnail?) {
        delegateAdapter.toJson(writer, value_)
    }
}
