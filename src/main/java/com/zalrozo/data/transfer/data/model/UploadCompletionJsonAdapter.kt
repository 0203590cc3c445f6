/*
 * Converts UploadCompletion objects to and from JSON objects keyed by eleven property names, using
 * Moshi adapters created once in the constructor. toJson writes every property in a fixed order.
 * fromJson reads keys in any order into nullable locals and records in a bit mask which of the
 * four optional properties appeared. It then calls either the normal constructor or a defaults
 * constructor found by reflection. A required property that is null or absent raises a Moshi
 * exception instead of producing an object.
 */
package com.zalrozo.data.transfer.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadCompletionJsonAdapter(moshi: Moshi) : JsonAdapter<UploadCompletion>() {
  /**
   * Holds the synthetic defaults constructor after fromJson first looks it up, so the reflective
   * lookup is not repeated on later reads. It is volatile so a constructor stored by one thread is
   * seen by others.
   */
  @Volatile private var constructorCache: Constructor<UploadCompletion>? = null

  /**
   * Each name's position in this list is the number selectName returns, so the order must match
   * the branch numbers in fromJson; names not listed return -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("fileName", "fileSize", "fileLocalPath", "contentType", "key",
      "uploadId", "parts", "appName", "packageName", "versionName", "versionCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fileName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "fileSize")

  private val partsAdapter: JsonAdapter<List<UploadedPartData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UploadedPartData::class.java),
      emptySet(), "parts")

  /**
   * Same String type as stringAdapter but nullable, so the four optional properties can be written
   * and read as JSON null.
   */
  private val optionalStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "appName")

  /**
   * Uses the boxed Integer type so versionCode can be null, which the primitive int adapter would
   * not allow.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "versionCode")

  override fun toJson(writer: JsonWriter, value_: UploadCompletion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileName")
    stringAdapter.toJson(writer, value_.fileName)
    writer.name("fileSize")
    longAdapter.toJson(writer, value_.fileSize)
    writer.name("fileLocalPath")
    stringAdapter.toJson(writer, value_.fileLocalPath)
    writer.name("contentType")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("uploadId")
    stringAdapter.toJson(writer, value_.uploadId)
    writer.name("parts")
    partsAdapter.toJson(writer, value_.parts)
    writer.name("appName")
    // A null optional value reaches the writer as JSON null; the writer's serializeNulls setting
    // decides whether the name is kept.
    optionalStringAdapter.toJson(writer, value_.appName)
    writer.name("packageName")
    optionalStringAdapter.toJson(writer, value_.packageName)
    writer.name("versionName")
    optionalStringAdapter.toJson(writer, value_.versionName)
    writer.name("versionCode")
    integerAdapter.toJson(writer, value_.versionCode)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): UploadCompletion {
    val result: UploadCompletion
    // Each bit cleared here marks an optional parameter that was present in the JSON.
    var mask = -1
    // The mask starts with all 32 bits set, and bit n stands for constructor parameter n. Only
    // bits 7 to 10, for appName through versionCode, are ever cleared. The locals start null so an
    // absent key can be detected after the loop.
    var fileName: String? = null
    var fileSize: Long? = null
    var fileLocalPath: String? = null
    var contentType: String? = null
    var key: String? = null
    var uploadId: String? = null
    var parts: List<UploadedPartData>? = null
    var appName: String? = null
    var packageName: String? = null
    var versionName: String? = null
    var versionCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both the name and the value keeps the reader positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value. An explicit JSON null for a required
          // property fails at once with unexpectedNull.
          fileName = stringAdapter.fromJson(reader)
          if (fileName == null) {
            throw Util.unexpectedNull("fileName", "fileName", reader)
          }
        }
        1 -> {
          fileSize = longAdapter.fromJson(reader)
          if (fileSize == null) {
            throw Util.unexpectedNull("fileSize", "fileSize", reader)
          }
        }
        2 -> {
          fileLocalPath = stringAdapter.fromJson(reader)
          if (fileLocalPath == null) {
            throw Util.unexpectedNull("fileLocalPath", "fileLocalPath", reader)
          }
        }
        3 -> {
          contentType = stringAdapter.fromJson(reader)
          if (contentType == null) {
            throw Util.unexpectedNull("contentType", "contentType", reader)
          }
        }
        4 -> {
          key = stringAdapter.fromJson(reader)
          if (key == null) {
            throw Util.unexpectedNull("key", "key", reader)
          }
        }
        5 -> {
          uploadId = stringAdapter.fromJson(reader)
          if (uploadId == null) {
            throw Util.unexpectedNull("uploadId", "uploadId", reader)
          }
        }
        6 -> {
          parts = partsAdapter.fromJson(reader)
          if (parts == null) {
            throw Util.unexpectedNull("parts", "parts", reader)
          }
        }
        7 -> {
          // An explicit JSON null still clears the bit, so the property ends up null rather than
          // taking its default.
          appName = optionalStringAdapter.fromJson(reader)
          mask = mask and (0x80).inv()
        }
        8 -> {
          packageName = optionalStringAdapter.fromJson(reader)
          mask = mask and (0x100).inv()
        }
        9 -> {
          versionName = optionalStringAdapter.fromJson(reader)
          mask = mask and (0x200).inv()
        }
        10 -> {
          versionCode = integerAdapter.fromJson(reader)
          mask = mask and (0x400).inv()
        }
      }
    }
    reader.endObject()
    // 0xfffff87f is -1 with 0x80, 0x100, 0x200 and 0x400 cleared, which means all four optional
    // keys were present. Example: if only appName and versionCode appear, the mask is 0xfffffb7f
    // and the reflective path is taken.
    if (mask == 0xfffff87f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (fileName == null) {
        // Required checks run after endObject, so an absent key is reported by missingProperty,
        // which is separate from the unexpectedNull raised inside the loop.
        throw Util.missingProperty("fileName", "fileName", reader)
      }
      if (fileSize == null) {
        throw Util.missingProperty("fileSize", "fileSize", reader)
      }
      if (fileLocalPath == null) {
        throw Util.missingProperty("fileLocalPath", "fileLocalPath", reader)
      }
      if (contentType == null) {
        throw Util.missingProperty("contentType", "contentType", reader)
      }
      if (key == null) {
        throw Util.missingProperty("key", "key", reader)
      }
      if (uploadId == null) {
        throw Util.missingProperty("uploadId", "uploadId", reader)
      }
      if (parts == null) {
        throw Util.missingProperty("parts", "parts", reader)
      }
      @Suppress("UNCHECKED_CAST")
      result = UploadCompletion(
        fileName = fileName,
        fileSize = fileSize,
        fileLocalPath = fileLocalPath,
        contentType = contentType,
        key = key,
        uploadId = uploadId,
        parts = parts,
        appName = appName,
        packageName = packageName,
        versionName = versionName,
        versionCode = versionCode
      )
    } else {
      // Finds the synthetic constructor that takes the eleven parameters plus an Int mask and a
      // DefaultConstructorMarker. The types must match exactly, including primitive long for
      // fileSize and boxed Integer for versionCode, or getDeclaredConstructor throws.
      val localConstructor: Constructor<UploadCompletion> = this.constructorCache ?:
          UploadCompletion::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, List::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      if (fileName == null) {
        throw Util.missingProperty("fileName", "fileName", reader)
      }
      if (fileSize == null) {
        throw Util.missingProperty("fileSize", "fileSize", reader)
      }
      if (fileLocalPath == null) {
        throw Util.missingProperty("fileLocalPath", "fileLocalPath", reader)
      }
      if (contentType == null) {
        throw Util.missingProperty("contentType", "contentType", reader)
      }
      if (key == null) {
        throw Util.missingProperty("key", "key", reader)
      }
      if (uploadId == null) {
        throw Util.missingProperty("uploadId", "uploadId", reader)
      }
      if (parts == null) {
        throw Util.missingProperty("parts", "parts", reader)
      }
      // Each bit still set among bits 7 to 10 tells the synthetic constructor to ignore the null
      // passed for that parameter and use the declared default instead.
      result = localConstructor.newInstance(
          fileName,
          fileSize,
          fileLocalPath,
          contentType,
          key,
          uploadId,
          parts,
          appName,
          packageName,
          versionName,
          versionCode,
          mask,
          /* DefaultConstructorMarker */ null)
    }
    return result
  }

  /**
   * 38 is the exact length of the built string: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UploadCompletion").append(')') }
}
