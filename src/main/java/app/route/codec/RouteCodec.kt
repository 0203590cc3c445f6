package app.route.codec

import app.encoding.UrlCodec
import app.serialization.SerializationReader
import app.serialization.SerializationWriter
import app.serialization.Serializer
import navigation.NavTypeSerializer
import serialization.JsonCodec
import serialization.JsonStreams
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Route strings are base64 of the JSON bytes, so decodeRoute reverses encodeRoute.
 */
class RouteCodec(val serializer: Serializer) : NavTypeSerializer {

    override fun decodeRoute(routeStr: String): Any =
        decodeBytes(UrlCodec.decodeBase64(routeStr))

    override fun encodeRoute(value: Any): String =
        UrlCodec.encodeBase64(encodeToBytes(value))

    /**
     * The serializer must also be a SerializationReader, or this cast throws ClassCastException.
     */
    fun decodeBytes(bytes: ByteArray): Any = ByteArrayInputStream(bytes).use { inputStream ->
        JsonStreams.decodeFromStream(JsonCodec.json, serializer as SerializationReader, inputStream)
    }

    /**
     * Encoding likewise needs the serializer to be a SerializationWriter.
     */
    fun encodeToBytes(value: Any): ByteArray = ByteArrayOutputStream().use { outputStream ->
        JsonStreams.encodeToStream(JsonCodec.json, serializer as SerializationWriter, value, outputStream)
        outputStream.toByteArray()
    }

}
