/*
 * Pulls the error code out of an HTTP error body by decoding it as ErrorDto, returning null when
 * the body is null or lacks a code.
 */
package app.backup

import com.zalrozo.beam.core.data.network.dto.ErrorDto
import json.JsonParser
import kotlinx.coroutines.flow.FlowCollector as g_2

class FetchErrorCodeParser(private val collector: g_2<Any?>, private val jsonParser: JsonParser) {
    fun parseFetchErrorCode(errorObject: String?): Int? {
        return try {
            errorObject?.let { errorStr ->
                jsonParser.decode(
                    errorStr,
                    JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)
                )
            }?.errorCode
        } catch (throwable: Throwable) {
            // Catching Throwable turns malformed or differently shaped JSON into null, so callers
            // still build an error result with just the status.
            null
        }
    }
}
