package serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads and writes a value as JSON on a stream.
 */
@OptIn(ExperimentalSerializationApi::class)
object JsonStreams {
    fun <T> decodeFromStream(json: Json, deserializer: DeserializationStrategy<T>, stream: InputStream): T =
        json.decodeFromStream(deserializer, stream)

    fun <T> encodeToStream(json: Json, serializer: SerializationStrategy<T>, value: T, stream: OutputStream) =
        json.encodeToStream(serializer, value, stream)
}
