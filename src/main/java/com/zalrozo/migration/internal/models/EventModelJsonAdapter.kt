/*
 * Reads and writes EventModel objects as a single JSON object through Moshi, mapping seventeen
 * JSON keys onto the model's properties. Moshi supplies the per-type delegate adapters at
 * construction. fromJson walks the object once and stores each recognised key in a local. It then
 * builds the model with its primary constructor or, when the JSON omits "local", with the
 * defaults-aware constructor found by reflection and cached in constructorRef. toJson writes the
 * same keys back in a fixed order, and the keys "from", "to", "recurrenceRuleString" and
 * "duration" feed startTime, endTime, recurrenceRule and eventDuration.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is only a constructor parameter, used to obtain the delegate adapters held in
 * the fields below; the adapter keeps no reference to it.
 */
class EventModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EventModel>() {

  /**
   * Stays null until fromJson first reads an object without "local". Volatile makes a stored
   * constructor visible to other threads, though two first calls running together may each look it
   * up, and the later write wins.
   */
  @Volatile
  private var constructorRef: Constructor<EventModel>? = null

  /**
   * Position in this list is the index selectName returns, so each when branch in fromJson depends
   * on this order; inserting or reordering a key shifts every later branch. Entries are JSON
   * names, not property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "referenceId",
        "name",
        "location",
        "from",
        "to",
        "timezone",
        "descriptionNotes",
        "url",
        "calendarName",
        "calendarDisplayName",
        "arrGuestsAttendees",
        "arrReminders",
        "recurrenceRuleString",
        "duration",
        "local",
        "calendarColor",
        "allDay")

  /**
   * Shared by the eight required string fields; on a JSON null it yields null, which fromJson
   * turns into an error for those fields.
   */
  @java.lang.SuppressWarnings("unchecked")
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "referenceId")

  /**
   * Primitive long adapter for the "from" and "to" timestamps, used for both reading and writing.
   */
  @java.lang.SuppressWarnings("unchecked")
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "startTime")

  /**
   * One adapter serves both the guest and reminder lists, each a JSON array of objects whose
   * values are read as strings.
   */
  @java.lang.SuppressWarnings("unchecked", "UNCHECKED_CAST")
  private val listOfMapOfStringStringAdapter:
      JsonAdapter<List<Map<String, String>>> =
      moshi.adapter(
          Types.newParameterizedType(
              List::class.java,
              Types.newParameterizedType(
                  Map::class.java, String::class.java,
                  String::class.java)), emptySet(), "arrGuestsAttendees")

  /**
   * Same String type as stringAdapter, but used only where null is accepted: recurrenceRuleString
   * and calendarColor.
   */
  @java.lang.SuppressWarnings("unchecked")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "recurrenceRule")

  /**
   * EventDuration is decoded by whatever adapter Moshi resolves for that type; a JSON null or an
   * absent "duration" leaves eventDuration null.
   */
  @java.lang.SuppressWarnings("unchecked")
  private val nullableEventDurationAdapter: JsonAdapter<EventDuration?> =
      moshi.adapter(EventDuration::class.java, emptySet(), "eventDuration")

  /**
   * Serves both "local" and "allDay", and each rejects a JSON null when present.
   */
  @java.lang.SuppressWarnings("unchecked")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "local")

  override fun toString(): kotlin.String = buildString(32) {
      append("GeneratedJsonAdapter(").append("EventModel").append(')')
  }

  /**
   * Consumes exactly one JSON object from reader, with keys in any order; a repeated key
   * overwrites the earlier value. A JSON null for a non-nullable property throws as soon as it is
   * read, while a missing required property throws only after the whole object has been consumed.
   */
  override fun fromJson(reader: JsonReader): EventModel {
      @java.lang.SuppressWarnings("LocalVariableName")
      var referenceId_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var name_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var location_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var startTime_: Long? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var endTime_: Long? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var timezone_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var descriptionNotes_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var url_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var calendarName_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var calendarDisplayName_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var arrGuestsAttendees_: List<Map<String, String>>? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var arrReminders_: List<Map<String, String>>? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var recurrenceRuleString_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var eventDuration_: EventDuration? = null
      // Starts at 0 rather than null so the reflective call below has an int to pass when "local"
      // is absent; because its mask bit stays set, the constructor applies its own default
      // instead.
      @java.lang.SuppressWarnings("LocalVariableName")
      var local_: Int? = 0
      @java.lang.SuppressWarnings("LocalVariableName")
      var calendarColor_: String? = null
      @java.lang.SuppressWarnings("LocalVariableName")
      var allDay_: Int? = null
      // Bit i stands for constructor parameter i, and a set bit means use the default. Starting at
      // -1 marks every parameter as defaulted, and only bit 14, for local, is ever cleared.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          // selectName matches the next key against options and returns its index, or -1 when the
          // key is not listed.
          when (reader.selectName(options)) {
              // Required field: a JSON null is rejected at once, and the error names both the
              // property and its JSON key.
              0 -> {
                  referenceId_ = stringAdapter.fromJson(reader)
                  if (referenceId_ == null) {
                      throw Util.unexpectedNull("referenceId", "referenceId", reader)
                  }
              }
              1 -> {
                  name_ = stringAdapter.fromJson(reader)
                  if (name_ == null) {
                      throw Util.unexpectedNull("name", "name", reader)
                  }
              }
              2 -> {
                  location_ = stringAdapter.fromJson(reader)
                  if (location_ == null) {
                      throw Util.unexpectedNull("location", "location", reader)
                  }
              }
              // The JSON key "from" feeds startTime, so the error reports both names.
              3 -> {
                  startTime_ = longAdapter.fromJson(reader)
                  if (startTime_ == null) {
                      throw Util.unexpectedNull("startTime", "from", reader)
                  }
              }
              4 -> {
                  endTime_ = longAdapter.fromJson(reader)
                  if (endTime_ == null) {
                      throw Util.unexpectedNull("endTime", "to", reader)
                  }
              }
              5 -> {
                  timezone_ = stringAdapter.fromJson(reader)
                  if (timezone_ == null) {
                      throw Util.unexpectedNull("timezone", "timezone", reader)
                  }
              }
              6 -> {
                  descriptionNotes_ = stringAdapter.fromJson(reader)
                  if (descriptionNotes_ == null) {
                      throw Util.unexpectedNull("descriptionNotes", "descriptionNotes", reader)
                  }
              }
              7 -> {
                  url_ = stringAdapter.fromJson(reader)
                  if (url_ == null) {
                      throw Util.unexpectedNull("url", "url", reader)
                  }
              }
              8 -> {
                  calendarName_ = stringAdapter.fromJson(reader)
                  if (calendarName_ == null) {
                      throw Util.unexpectedNull("calendarName", "calendarName", reader)
                  }
              }
              9 -> {
                  calendarDisplayName_ = stringAdapter.fromJson(reader)
                  if (calendarDisplayName_ == null) {
                      throw Util.unexpectedNull("calendarDisplayName", "calendarDisplayName", reader)
                  }
              }
              10 -> {
                  arrGuestsAttendees_ = listOfMapOfStringStringAdapter.fromJson(reader)
                  if (arrGuestsAttendees_ == null) {
                      throw Util.unexpectedNull("arrGuestsAttendees", "arrGuestsAttendees", reader)
                  }
              }
              11 -> {
                  arrReminders_ = listOfMapOfStringStringAdapter.fromJson(reader)
                  if (arrReminders_ == null) {
                      throw Util.unexpectedNull("arrReminders", "arrReminders", reader)
                  }
              }
              // Nullable: a JSON null and a missing key both leave recurrenceRule null.
              12 -> {
                  recurrenceRuleString_ = nullableStringAdapter.fromJson(reader)
              }
              13 -> {
                  eventDuration_ = nullableEventDurationAdapter.fromJson(reader)
              }
              // local is constructor parameter index 14, so its bit is 0x4000; masking with
              // 0xffffbfff clears only that bit, turning -1 into 0xffffbfff.
              14 -> {
                  local_ = intAdapter.fromJson(reader)
                  if (local_ == null) {
                      throw Util.unexpectedNull("local", "local", reader)
                  }

                  // Unset the default-value flag bit of the "local" parameter.
                  mask0 = mask0 and 0xffffbfff.toInt()
              }
              // calendarColor is nullable and has no default bit, so an absent key just leaves it
              // null.
              15 -> {
                  calendarColor_ = nullableStringAdapter.fromJson(reader)
              }
              // allDay uses the same int adapter as local but has no mask bit, so it must appear
              // in every object or the final check throws.
              16 -> {
                  allDay_ = intAdapter.fromJson(reader)
                  if (allDay_ == null) {
                      throw Util.unexpectedNull("allDay", "allDay", reader)
                  }
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // selectName leaves an unmatched name unread, so skipName has to consume it
                  // before skipValue discards the value, whether that value is a scalar or a whole
                  // nested structure.
                  reader.skipValue()
              }
          }
      }
      // endObject runs before any missing-property check, so a missing field is reported only
      // after the entire object has been read.
      reader.endObject()
      // This equality holds only when "local" was read, since no other branch touches the mask. In
      // that case every value is known and the ordinary constructor is enough.
      if (mask0 == 0xffffbfff.toInt()) {
          // All parameters with defaults are set, invoke the constructor directly
          return EventModel(
              referenceId = referenceId_ ?: throw Util.missingProperty("referenceId", "referenceId", reader),
              name = name_ ?: throw Util.missingProperty("name", "name", reader),
              location = location_ ?: throw Util.missingProperty("location", "location", reader),
              startTime = startTime_ ?: throw Util.missingProperty("startTime", "from", reader),
              endTime = endTime_ ?: throw Util.missingProperty("endTime", "to", reader),
              timezone = timezone_ ?: throw Util.missingProperty("timezone", "timezone", reader),
              descriptionNotes = descriptionNotes_
                  ?: throw Util.missingProperty("descriptionNotes", "descriptionNotes", reader),
              url = url_ ?: throw Util.missingProperty("url", "url", reader),
              calendarName = calendarName_ ?: throw Util.missingProperty("calendarName", "calendarName", reader),
              calendarDisplayName = calendarDisplayName_
                  ?: throw Util.missingProperty("calendarDisplayName", "calendarDisplayName", reader),
              arrGuestsAttendees = arrGuestsAttendees_
                  ?: throw Util.missingProperty("arrGuestsAttendees", "arrGuestsAttendees", reader),
              arrReminders = arrReminders_
                  ?: throw Util.missingProperty("arrReminders", "arrReminders", reader),
              recurrenceRule = recurrenceRuleString_,
              eventDuration = eventDuration_,
              local = local_!!,
              calendarColor = calendarColor_,
              allDay = allDay_ ?: throw Util.missingProperty("allDay", "allDay", reader)
          )
      } else {
          // Reflectively invoke the synthetic defaults constructor, which will apply default values
          // given -1 as the mask bits for those arguments not present in the JSON
          val localConstructor: Constructor<EventModel> = this.constructorRef ?: EventModel::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java, Long::class.java,
              Long::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, List::class.java, List::class.java,
              String::class.java, EventDuration::class.java, Int::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // Arguments follow the parameter list above: the 17 property values, then mask0 as the
          // extra int that tells the constructor which defaults to apply, then null for the marker
          // slot. local_ here is still the placeholder 0 from its declaration.
          return localConstructor.newInstance(
              referenceId_ ?: throw Util.missingProperty("referenceId", "referenceId", reader),
              name_ ?: throw Util.missingProperty("name", "name", reader),
              location_ ?: throw Util.missingProperty("location", "location", reader),
              startTime_ ?: throw Util.missingProperty("startTime", "from", reader),
              endTime_ ?: throw Util.missingProperty("endTime", "to", reader),
              timezone_ ?: throw Util.missingProperty("timezone", "timezone", reader),
              descriptionNotes_ ?: throw Util.missingProperty("descriptionNotes", "descriptionNotes", reader),
              url_ ?: throw Util.missingProperty("url", "url", reader),
              calendarName_ ?: throw Util.missingProperty("calendarName", "calendarName", reader),
              calendarDisplayName_ ?: throw Util.missingProperty("calendarDisplayName", "calendarDisplayName", reader),
              arrGuestsAttendees_ ?: throw Util.missingProperty("arrGuestsAttendees", "arrGuestsAttendees", reader),
              arrReminders_ ?: throw Util.missingProperty("arrReminders", "arrReminders", reader),
              recurrenceRuleString_,
              eventDuration_,
              local_,
              calendarColor_,
              allDay_ ?: throw Util.missingProperty("allDay", "allDay", reader),
              mask0,
              /* DefaultConstructorMarker */ null)
      }
  }

  /**
   * Writes every property under its JSON key in a fixed order that mirrors the names in options. A
   * null EventModel is refused here; wrapping the adapter with nullSafe() makes Moshi write JSON
   * null instead.
   */
  override fun toJson(writer: JsonWriter, value_: EventModel?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("referenceId")
      stringAdapter.toJson(writer, value_.referenceId)
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("location")
      stringAdapter.toJson(writer, value_.location)
      // startTime and endTime go out as "from" and "to", the keys fromJson expects.
      writer.name("from")
      longAdapter.toJson(writer, value_.startTime)
      writer.name("to")
      longAdapter.toJson(writer, value_.endTime)
      writer.name("timezone")
      stringAdapter.toJson(writer, value_.timezone)
      writer.name("descriptionNotes")
      stringAdapter.toJson(writer, value_.descriptionNotes)
      writer.name("url")
      stringAdapter.toJson(writer, value_.url)
      writer.name("calendarName")
      stringAdapter.toJson(writer, value_.calendarName)
      writer.name("calendarDisplayName")
      stringAdapter.toJson(writer, value_.calendarDisplayName)
      writer.name("arrGuestsAttendees")
      listOfMapOfStringStringAdapter.toJson(writer, value_.arrGuestsAttendees)
      writer.name("arrReminders")
      listOfMapOfStringStringAdapter.toJson(writer, value_.arrReminders)
      // Nullable fields go through nullable adapters. Whether a null value and its key appear in
      // the output depends on the writer's serializeNulls setting.
      writer.name("recurrenceRuleString")
      nullableStringAdapter.toJson(writer, value_.recurrenceRule)
      // eventDuration is written under "duration", so when fromJson reads the output back the
      // value lands in the same property.
      writer.name("duration")
      nullableEventDurationAdapter.toJson(writer, value_.eventDuration)
      // local is always written, so JSON produced here takes the direct-constructor path in
      // fromJson when read back.
      writer.name("local")
      intAdapter.toJson(writer, value_.local)
      writer.name("calendarColor")
      nullableStringAdapter.toJson(writer, value_.calendarColor)
      writer.name("allDay")
      intAdapter.toJson(writer, value_.allDay)
      writer.endObject()
  }
}
