package serialization

import kotlinx.serialization.json.Json

/**
 * The JSON format the routes are written in.
 */
object JsonCodec {
    val json: Json = Json
}
