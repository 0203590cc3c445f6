/*
 * Reads the numeric error code from a JSON error body by decoding it into ErrorDto; a null body or
 * any decode failure yields null instead of throwing.
 */
package app.backup

import com.zalrozo.beam.core.data.network.dto.ErrorDto
import json.JsonParser
import kotlinx.coroutines.flow.FlowCollector as g_2

class ErrorCodeParser(private val collector: g_2<Any?>, private val jsonParser: JsonParser) {
    fun parseErrorCode(errorObject: String?): Int? {
        return try {
            errorObject?.let { errorStr ->
                jsonParser.decode(errorStr, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java))
            }?.errorCode
        } catch (throwable: Throwable) {
            null
        }
    }
}
