/*
 * Converts Event2 records into EventDto objects, serializes them to JSON, and reads the server's
 * reply to an events submission. distinctItems produces the EventDto list that buildQuery casts
 * back and hands to jsonParser. applyFilter turns the reply into a Result2.
 */
package app.mapper

import app.account.Event2
import app.account.SubmitEventsStatus
import app.result.Result2
import com.zalrozo.beam.core.data.network.dto.EventDto
import com.zalrozo.beam.core.data.network.dto.EventsResponseDto
import json.JsonParser

class EventMapper(val jsonParser: JsonParser) : QueryBuilder {


    fun toEventsSuccess(uniqueUserId: String, description: String): Result2.Success = Result2.Success(
        value = SubmitEventsStatus(
            success = 1,
            uniqueUserId = uniqueUserId,
            description = description
        )
    )


    override fun applyFilter(dto: Result2): Result2 {
        return when (dto) {
            is Result2.Error -> {
                dto
            }
            is Result2.Failure -> {
                dto
            }
            is Result2.Loading -> {
                dto
            }
            is Result2.Success -> {
                val successDto = dto.value as EventsResponseDto
                // A success value of 1 gives a SubmitEventsStatus; any other value, 0 included,
                // gives Result2.Error with the server's description.
                when (successDto.success) {
                    1 -> {
                        toEventsSuccess(successDto.uniqueUserId, successDto.description)
                    }
                    else -> {
                        Result2.Error(successDto.description)
                    }
                }
            }
        }
    }

    override fun buildQuery(eventDtoList: List<*>): String {
        return jsonParser.toJson(
            variable = eventDtoList as List<EventDto>,
            typeSpec = JsonParser.JsonTypeSpec.GenericTypeInfo(EventDto::class.java)
        )
    }

    /**
     * Every element is kept in order and cast to Event2, throwing ClassCastException for anything
     * else. Parameter values become strings through toString, so an Int 3 becomes "3".
     */
    override fun distinctItems(eventList: List<*>) = eventList.map { it as Event2
        EventDto(
            name = it.name,
            module = it.module,
            timeStamp = it.timeStamp,
            parameters = it.parameters.mapValues { (_, value) -> value.toString() }
        )
    }.toMutableList()
}
