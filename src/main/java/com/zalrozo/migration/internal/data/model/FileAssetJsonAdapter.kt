/*
 * Converts FileAsset to and from JSON objects by matching keys against a fixed options table and
 * handing each value to a Moshi adapter fetched once at construction. Reading collects fields into
 * locals and records in a bit mask which defaulted properties appeared. It then calls the primary
 * constructor, or a cached reflective defaults constructor when any default is still needed.
 * Writing always emits all six keys in declaration order.
 */
package com.zalrozo.migration.internal.data.model

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FileAssetJsonAdapter(moshi: Moshi) : JsonAdapter<FileAsset>() {
  /**
   * The index order here is what selectName returns, so it must stay aligned with when branches 0
   * to 5 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "path", "size",
      "content_type", "date", "remote_path")

  /**
   * The same String adapter also reads and writes path and remote_path.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val sizeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "size")

  private val contentTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contentType")

  private val dateAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "date")

  /**
   * Cached after the first reflective lookup; two threads may both look it up, and either result
   * is kept since both are the same constructor.
   */
  @Suppress("JAVA_CLASS_ON_COMPANION")
  @Volatile
  private var constructorRef: Constructor<FileAsset>? = null

  /**
   * Capacity 31 is the exact length of the returned text: 21 characters of prefix, 9 for FileAsset
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FileAsset").append(')')
  }

  override fun fromJson(reader: JsonReader): FileAsset {
    var name: String? = null
    var path: String? = null
    var size: Long? = null
    var contentType: String? = null
    var date: Long? = null
    var remotePath: String? = null
    // Starts with every bit set; bits 1, 3, 4 and 5 stand for path, content_type, date and
    // remote_path and are cleared when that key is read, so a bit still set later means use the
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> {
        // An explicit JSON null for a required key fails here, while an absent key fails only
        // after the loop; a repeated key keeps its last value.
        name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
      }
      1 -> {
        path = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
        mask0 = mask0 and 0xfffffffd.toInt()
      }
      2 -> {
        size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
      }
      3 -> {
        contentType = contentTypeAdapter.fromJson(reader)
        // An explicit null still clears the bit, so null is passed as a real value, which equals
        // the default.
        mask0 = mask0 and 0xfffffff7.toInt()
      }
      4 -> {
        date = dateAdapter.fromJson(reader)
        mask0 = mask0 and 0xffffffef.toInt()
      }
      5 -> {
        remotePath = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remotePath", "remote_path",
            reader)
        mask0 = mask0 and 0xffffffdf.toInt()
      }
      }
    }
    reader.endObject()
    // 0xffffffc5 is -1 with bits 1, 3, 4 and 5 cleared, so this branch runs only when all four
    // defaulted keys were present.
    return if (mask0 == 0xffffffc5.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      FileAsset(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          path = path as String,
          size = size ?: throw Util.missingProperty("size", "size", reader),
          contentType = contentType,
          date = date,
          remotePath = remotePath as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<FileAsset> = this.constructorRef ?:
          FileAsset::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // For example, input with only name, size and path leaves mask0 at 0xfffffffd, so bits 3, 4
      // and 5 make contentType, date and remotePath take their defaults; the trailing null fills
      // the marker parameter.
      localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          path,
          size ?: throw Util.missingProperty("size", "size", reader),
          contentType,
          date,
          remotePath,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FileAsset?) {
    // Null values are rejected here; callers who need null output must wrap the adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("path")
    nameAdapter.toJson(writer, value.path)
    writer.name("size")
    sizeAdapter.toJson(writer, value.size)
    writer.name("content_type")
    contentTypeAdapter.toJson(writer, value.contentType)
    writer.name("date")
    dateAdapter.toJson(writer, value.date)
    writer.name("remote_path")
    nameAdapter.toJson(writer, value.remotePath)
    writer.endObject()
  }
}
