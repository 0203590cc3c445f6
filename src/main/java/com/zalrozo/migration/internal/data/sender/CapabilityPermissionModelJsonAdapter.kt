/*
 * Converts CapabilityPermissionModel to and from a JSON object whose keys name and
 * permission_granted are both required. fromJson reads keys in any order into locals and builds
 * the model only after the object closes. toJson writes both keys in a fixed order.
 */
package com.zalrozo.migration.internal.data.sender

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CapabilityPermissionModelJsonAdapter(moshi: Moshi) : JsonAdapter<CapabilityPermissionModel>() {
	/**
	 * The position of each name here is the number selectName returns in fromJson, so this order
	 * must match the when branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("name",
																		"permission_granted")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
																			emptySet(), "name")

	private val booleanAdapter: JsonAdapter<Boolean> =
			moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
			"permission_granted")

	override fun fromJson(reader: JsonReader): CapabilityPermissionModel {
		reader.beginObject()
		var name: String? = null
		var permission_granted: Boolean? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null fails here at once, while a key that never appears fails later at
				// construction; a repeated key keeps its last value.
				0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
						reader)
				1 -> {
					permission_granted = booleanAdapter.fromJson(reader)
					if (permission_granted == null) {
						throw Util.unexpectedNull("permission_granted", "permission_granted", reader)
					}
				}
				-1 -> {
					// selectName returns -1 for keys not listed above, so both the name and its
					// value are skipped and extra fields are ignored.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return CapabilityPermissionModel(
				name = name ?: throw Util.missingProperty("name", "name", reader),
				permission_granted = permission_granted ?:
						throw Util.missingProperty("permission_granted", "permission_granted", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: CapabilityPermissionModel?) {
		if (value_ == null) {
			throw NullPointerException(
					"value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)

		writer.name("permission_granted")
		booleanAdapter.toJson(writer, value_.permission_granted)
		writer.endObject()
	}

	/**
	 * Capacity 47 is the label's exact length: a 21-character prefix, the 25-character class name
	 * and the closing parenthesis.
	 */
	override fun toString(): String = buildString(47) {
		append("GeneratedJsonAdapter(").append("CapabilityPermissionModel").append(')')
	}
}
