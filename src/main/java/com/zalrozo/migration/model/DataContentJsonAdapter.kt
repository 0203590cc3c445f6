/*
 * Converts DataContent to and from a JSON object with nine keys. The seven properties without
 * defaults must appear with non-null values. hash and duration may be omitted, and a bit mask
 * records which of them were read. When both are present, the primary constructor is called
 * directly; otherwise the Kotlin default-argument constructor is found by reflection, cached, and
 * passed the mask so that omitted properties take their declared defaults. toJson writes all nine
 * keys in a fixed order, delegating nested values to adapters Moshi supplies for their types.
 */
package com.zalrozo.migration.model

import capabilities.Capability

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import app.core2.ContentType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DataContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DataContent>() {
  /**
   * The index order maps to the when branches: 7 is hash and 8 is duration, the two keys tracked
   * in the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "size", "date", "path",
      "thumbnail", "contentType", "capability", "hash", "duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by size and date.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "size")

  private val thumbnailAdapter: JsonAdapter<DataContentThumbnail> =
      moshi.adapter(DataContentThumbnail::class.java, emptySet(), "thumbnail")

  private val contentTypeAdapter: JsonAdapter<ContentType> =
      moshi.adapter(ContentType::class.java, emptySet(), "contentType")

  private val capabilityAdapter: JsonAdapter<Capability> =
      moshi.adapter(Capability::class.java, emptySet(), "capability")

  /**
   * Kept apart from stringAdapter because hash is nullable: its result is stored with no null
   * check.
   */
  private val hashAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hash")

  /**
   * Volatile makes a constructor stored by one thread visible to the others. Simultaneous first
   * calls may each perform the lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<DataContent>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DataContent").append(')') }

  override fun fromJson(reader: JsonReader): DataContent {
    var name: String? = null
    var size: Long? = null
    var date: Long? = null
    var path: String? = null
    var thumbnail: DataContentThumbnail? = null
    var contentType: ContentType? = null
    var capability: Capability? = null
    var hash: String? = null
    var duration: String? = null
    // Starts with every bit set. Bit 7 (0x80) is cleared when hash is read and bit 8 (0x100) when
    // duration is read, so a bit that stays set marks a property that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        2 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        3 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
        4 -> thumbnail = thumbnailAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
        5 -> contentType = contentTypeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("contentType", "contentType", reader)
        6 -> capability = capabilityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("capability", "capability", reader)
        7 -> {
          // An explicit JSON null is accepted here and still clears bit 7, so the constructor
          // receives null as a supplied value rather than defaulting.
          hash = hashAdapter.fromJson(reader)
          // $mask is 0b0000_0000_1000_0000
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          duration = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("duration", "duration", reader)
          // $mask is
          // 0b0000_0001_0000_0000
          mask0 = mask0 and 0x100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value equals -1 with bits 7 and 8 cleared, meaning both optional keys were read. For
    // example, if only hash is present, mask0 ends at 0xFFFFFF7F, so the reflective path runs and
    // duration takes its default.
    if (mask0 == 0xFFFFFE7F.toInt()) {
      // null hash : $mask is
      // 0b1111_1111_0111_1111
      // null duration : $mask is
      // 0b1111_1110_1111_1111
      return DataContent(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          size = size ?: throw Util.missingProperty("size", "size", reader),
          date = date ?: throw Util.missingProperty("date", "date", reader),
          path = path ?: throw Util.missingProperty("path", "path", reader),
          thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          contentType = contentType ?:
              throw Util.missingProperty("contentType", "contentType", reader),
          capability = capability ?: throw Util.missingProperty("capability", "capability", reader),
          hash = hash,
          duration = duration as String
      )
    } else {
      // Looks up the constructor Kotlin emits for default arguments: the nine properties, then the
      // int mask and the default-constructor marker. The result is cached so the lookup normally
      // runs once.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DataContent> = this.cachedConstructor ?:
          DataContent::class.java.getDeclaredConstructor(String::class.java, Long::class.java,
          Long::class.java, String::class.java, DataContentThumbnail::class.java,
          ContentType::class.java, Capability::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it }
      // A property left to default is passed as null. Its set bit in mask0 makes the constructor
      // use the declared default instead, and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          size ?: throw Util.missingProperty("size", "size", reader),
          date ?: throw Util.missingProperty("date", "date", reader),
          path ?: throw Util.missingProperty("path", "path", reader),
          thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
          capability ?: throw Util.missingProperty("capability", "capability", reader),
          hash,
          duration,
          mask0,
          null
      )
    }
  }

  /**
   * toJson always writes both optional keys, even when they hold their default values.
   */
  override fun toJson(writer: JsonWriter, value_: DataContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("size")
    longAdapter.toJson(writer, value_.size)
    writer.name("date")
    longAdapter.toJson(writer, value_.date)
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("thumbnail")
    thumbnailAdapter.toJson(writer, value_.thumbnail)
    writer.name("contentType")
    contentTypeAdapter.toJson(writer, value_.contentType)
    writer.name("capability")
    capabilityAdapter.toJson(writer, value_.capability)
    // hash is the only property that may be null at this point, so its entry can carry a JSON
    // null.
    writer.name("hash")
    hashAdapter.toJson(writer, value_.hash)
    writer.name("duration")
    stringAdapter.toJson(writer, value_.duration)
    writer.endObject()
  }
}
