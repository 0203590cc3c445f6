/*
 * Converts ApplicationModel to and from JSON, using the keys appName and pkgName for the required
 * name and packageName. fromJson records in a bit mask which of the five optional keys appeared.
 * When all five appeared, it calls the primary constructor. Otherwise it calls Kotlin's defaults
 * constructor through reflection, so absent fields take their declared defaults. The reflected
 * constructor is cached in constructorRef after the first lookup, and toJson writes the seven
 * properties in a fixed order.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApplicationModelJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationModel>() {
	private val options: JsonReader.Options = JsonReader.Options.of("appName",
			"pkgName",
			"version",
			"version_code",
			"apk_path",
			"apk_paths_with_size",
			"size")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
			emptySet(), "name")

	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter<String?>(String::class.java, emptySet(), "versionName")

	private val nullableIntAdapter: JsonAdapter<Int?> =
			moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "versionCode")

	private val nullableMapOfStringLongAdapter: JsonAdapter<Map<String, Long>?> =
			moshi.adapter<Map<String, Long>?>(Types.newParameterizedType(Map::class.java,
					String::class.java, Long::class.javaObjectType), emptySet(),
					"apkPathsWithSize")

	private val nullableLongAdapter: JsonAdapter<Long?> =
			moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "size")

	/**
	 * Volatile, so a constructor cached by one thread is seen by others; a race between threads
	 * only repeats the reflective lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<ApplicationModel>? = null

	override fun fromJson(reader: JsonReader): ApplicationModel {
		reader.beginObject()
		var name: String? = null
		var packageName: String? = null
		var versionName: String? = null
		var versionCode: Int? = null
		var apkPath: String? = null
		var apkPathsWithSize: Map<String, Long>? = null
		var size: Long? = null
		// Starts with every bit set, and a set bit i means parameter i still takes its default.
		// Bits 2 to 6 (values 4 to 64) belong to the optional parameters and are cleared as each
		// key is read, even when its value is null.
		var mask0 = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "appName",
						reader)
				1 -> packageName =
						stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName", "pkgName",
						reader)
				2 -> {
					// An explicit JSON null still clears the bit, so the field is assigned null
					// rather than defaulted; for these fields both give null.
					versionName = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 4.inv()
				}
				3 -> {
					versionCode = nullableIntAdapter.fromJson(reader)
					mask0 = mask0 and 8.inv()
				}
				4 -> {
					apkPath = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 16.inv()
				}
				5 -> {
					apkPathsWithSize = nullableMapOfStringLongAdapter.fromJson(reader)
					mask0 = mask0 and 32.inv()
				}
				6 -> {
					size = nullableLongAdapter.fromJson(reader)
					mask0 = mask0 and 64.inv()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xffffff83 is -1 with the bits 4, 8, 16, 32 and 64 cleared, which means all five
		// optional keys were present. If only version is present, mask0 is 0xfffffffb and the
		// reflective path runs.
		if (mask0 == 0xffffff83.toInt()) {
			// All parameters with defaults are set
			return ApplicationModel(name = name ?: throw Util.missingProperty("name", "appName", reader),
					packageName = packageName ?: throw Util.missingProperty("packageName", "pkgName", reader),
					versionName = versionName,
					versionCode = versionCode,
					apkPath = apkPath,
					apkPathsWithSize = apkPathsWithSize,
					size = size)
		} else {
			// Reflectively invoke the synthetic defaults constructor
			@Suppress("UNCHECKED_CAST")
			val localConstructor: Constructor<ApplicationModel> = this.constructorRef ?:
					ApplicationModel::class.java.getDeclaredConstructor(String::class.java,
							String::class.java,
							String::class.java,
							Int::class.javaObjectType,
							String::class.java,
							Map::class.java,
							Long::class.javaObjectType,
							Int::class.javaPrimitiveType,
							Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						this.constructorRef = it
					}
			// Arguments follow the defaults constructor's order: the seven properties, then the
			// mask telling Kotlin which ones to replace with defaults, then null for the marker
			// parameter.
			return localConstructor.newInstance(name ?: throw Util.missingProperty("name", "appName",
					reader),
					packageName ?: throw Util.missingProperty("packageName", "pkgName", reader),
					versionName,
					versionCode,
					apkPath,
					apkPathsWithSize,
					size,
					mask0,
					null)
		}
	}

	override fun toJson(writer: JsonWriter, value_: ApplicationModel?) {
		if (value_ == null) {
			throw NullPointerException(
					"value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("appName")
		stringAdapter.toJson(writer, value_.name)
		writer.name("pkgName")
		stringAdapter.toJson(writer, value_.packageName)
		writer.name("version")
		nullableStringAdapter.toJson(writer, value_.versionName)
		writer.name("version_code")
		nullableIntAdapter.toJson(writer, value_.versionCode)
		writer.name("apk_path")
		nullableStringAdapter.toJson(writer, value_.apkPath)
		writer.name("apk_paths_with_size")
		nullableMapOfStringLongAdapter.toJson(writer, value_.apkPathsWithSize)
		writer.name("size")
		nullableLongAdapter.toJson(writer, value_.size)
		writer.endObject()
	}

	/**
	 * 38 = a 21-character prefix + the 16-character class name + ')'.
	 */
	override fun toString(): String = buildString(38) {
		append("GeneratedJsonAdapter(").append("ApplicationModel").append(')')
	}
}
