/*
 * Turns a navigation route value into Base64 text and back by writing it as JSON with the held
 * kotlinx serializer and passing the bytes through UrlCodec. decodeRoute reverses encodeRoute, so
 * a value only round-trips when both sides use the same serializer.
 */
package app.route.codec

import app.encoding.UrlCodec
import kotlinx.serialization.DeserializationStrategy as SerializationReader
import kotlinx.serialization.SerializationStrategy as SerializationWriter
import kotlinx.serialization.KSerializer as Serializer
import navigation.NavTypeSerializer
import serialization.JsonCodec
import serialization.JsonStreams
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class RouteCodec(val serializer: Serializer<*>) : NavTypeSerializer {

    override fun decodeRoute(routeStr: String): Any =
        decodeBytes(UrlCodec.decodeBase64(routeStr))

    override fun encodeRoute(value: Any): String =
        UrlCodec.encodeBase64(encodeToBytes(value))

    fun decodeBytes(bytes: ByteArray): Any = ByteArrayInputStream(bytes).use { inputStream ->
        JsonStreams.decodeFromStream(JsonCodec.json, serializer as SerializationReader<Any>, inputStream)
    }

    fun encodeToBytes(value: Any): ByteArray = ByteArrayOutputStream().use { outputStream ->
        JsonStreams.encodeToStream(JsonCodec.json, serializer as SerializationWriter<Any>, value, outputStream)
        // The bytes are read only after encodeToStream returns, so the result holds the complete
        // JSON.
        outputStream.toByteArray()
    }

}
