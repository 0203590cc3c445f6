/*
 * Describes a calendar event as Moshi maps it to JSON. The annotations set each JSON key, so
 * startTime and endTime read "from" and "to", recurrenceRule reads "recurrenceRuleString" and
 * eventDuration reads "duration".
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.Json as g_2
import com.squareup.moshi.JsonClass as i_2

/**
 * local, calendarColor and allDay have no key annotation and use their property names; local takes
 * 0 when its key is missing.
 */
@i_2(generateAdapter = true)
data class EventModel(
  @g_2(name = "referenceId")
  val referenceId: String,
  @g_2(name = "name")
  var name: String,
  @g_2(name = "location")
  val location: String,
  @g_2(name = "from")
  val startTime: Long,
  @g_2(name = "to")
  val endTime: Long,
  @g_2(name = "timezone")
  val timezone: String,
  @g_2(name = "descriptionNotes")
  val descriptionNotes: String,
  @g_2(name = "url")
  val url: String,
  @g_2(name= "calendarName")
  val calendarName: String,
  @g_2(name= "calendarDisplayName")
  val calendarDisplayName: String,
  @g_2(name = "arrGuestsAttendees")
  val arrGuestsAttendees: List<Map<String, String>>,
  @g_2(name = "arrReminders")
  val arrReminders: List<Map<String, String>>,
  @g_2(name = "recurrenceRuleString")
  val recurrenceRule: String?,
  @g_2(name = "duration")
  val eventDuration: EventDuration?,
  val local: Int = 0,
  val calendarColor: String?,
  val allDay: Int
)
