/*
 * Converts EventDuration to and from a JSON object with the fields durationString, sign, weeks,
 * days, hours, minutes and seconds. fromJson reads the fields in any order and records in a
 * bitmask which ones it has seen. It then calls either the primary constructor or a cached
 * reflective constructor that fills missing fields with defaults. toJson always writes all seven
 * fields in a fixed order. The String and Int adapters come once from the Moshi instance and are
 * shared by both directions.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter as h_2
import com.squareup.moshi.JsonReader as m_2
import com.squareup.moshi.JsonWriter as r_2
import com.squareup.moshi.Moshi as u_2

class EventDurationJsonAdapter(
  moshi: u_2,
) : h_2<EventDuration>() {
  /**
   * Caches the reflective constructor after its first lookup; it is volatile so other threads see
   * the cached value, and if two threads race the lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<EventDuration>? = null

  /**
   * Each name's position in this list is the index selectName returns, so the order must match the
   * when branches in fromJson.
   */
  private val options: m_2.Options = m_2.Options.of("durationString",
      "sign", "weeks", "days", "hours", "minutes", "seconds")

  private val stringAdapter: h_2<String> = moshi.adapter(String::class.java, emptySet(),
      "durationString")

  private val intAdapter: h_2<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "sign")

  /**
   * 35 is the exact length of "GeneratedJsonAdapter(EventDuration)": 21 + 13 + 1 characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EventDuration").append(')')
  }

  override fun fromJson(reader: m_2): EventDuration {
    var durationString: String? = null
    // These zeros are only placeholders; a field that is never read keeps its mask bit set, so the
    // defaults constructor ignores the value passed for it.
    var sign: Int? = 0
    var weeks: Int? = 0
    var days: Int? = 0
    var hours: Int? = 0
    var minutes: Int? = 0
    var seconds: Int? = 0
    // One bit per property, cleared once that property has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws here instead of being stored.
        0 -> {
          durationString =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationString", "durationString",
                  reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          sign = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sign", "sign", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          weeks = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weeks", "weeks", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          days = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("days", "days", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          hours = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          minutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minutes", "minutes", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          seconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seconds", "seconds", reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all seven fields clears the low seven bits, turning -1 into -128; for example,
    // reading only durationString and days leaves -1 & ~1 & ~8 = -10, which takes the path below.
    if (mask0 == -128) {
      // Every property was present, so the primary constructor can be used.
      return EventDuration(
          durationString = durationString as String,
          sign = sign as Int,
          weeks = weeks as Int,
          days = days as Int,
          hours = hours as Int,
          minutes = minutes as Int,
          seconds = seconds as Int
      )
    }
    // Missing properties take their defaults through the synthetic constructor.
    val localConstructor: Constructor<EventDuration> = this.constructorRef
        ?: EventDuration::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the constructor which arguments to replace with their defaults, and the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(durationString, sign, weeks, days, hours, minutes,
        seconds, mask0, null)
  }

  override fun toJson(writer: r_2, value_: EventDuration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written even when it equals its default, so the output always has all seven
    // names.
    writer.beginObject()
    writer.name("durationString")
    stringAdapter.toJson(writer, value_.durationString)
    writer.name("sign")
    intAdapter.toJson(writer, value_.sign)
    writer.name("weeks")
    intAdapter.toJson(writer, value_.weeks)
    writer.name("days")
    intAdapter.toJson(writer, value_.days)
    writer.name("hours")
    intAdapter.toJson(writer, value_.hours)
    writer.name("minutes")
    intAdapter.toJson(writer, value_.minutes)
    writer.name("seconds")
    intAdapter.toJson(writer, value_.seconds)
    writer.endObject()
  }
}
