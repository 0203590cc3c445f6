/*
 * Adapts a given Moshi instance to JsonConverter; writing picks the adapter from the value's
 * runtime class.
 */
package desktop.messages

import app.json.JsonConverter
import com.squareup.moshi.Moshi

class MoshiJsonConverter(private val moshi: Moshi) : JsonConverter {
    override fun <T> fromJson(data: String, type: Class<T>): T? {
        return moshi.adapter(type).fromJson(data)
    }

    override fun toJson(value: Any): String {
        return moshi.adapter<Any>(value::class.java).toJson(value)
    }
}
