/*
 * Defines two custom Navigation argument types that carry serializable objects as JSON text. The
 * bundle path (put and get) stores the raw JSON string under the argument key. The route path
 * (serializeAsValue and parseValue) also URI-encodes that JSON so it fits in a route string, and
 * decodes it before parsing. Both paths use the default Json instance, so they share the same
 * settings.
 */
package share.navigation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import share.receiver.ReceiverConnectionDataUi
import share.transfer.SenderTransferArgs

object NavTypes {
    /**
     * The nullable serializer writes a null argument as the JSON literal null and reads it back as
     * null, which keeps isNullableAllowed = true consistent across both paths.
     */
    val nullableNavType =
        object : NavType<ReceiverConnectionDataUi?>(isNullableAllowed = true) {
            override fun get(bundle: Bundle, key: String): ReceiverConnectionDataUi? {
                // A missing key returns null without parsing anything.
                val json = bundle.getString(key) ?: return null

                return Json.decodeFromString(
                    deserializer = ReceiverConnectionDataUi.serializer().nullable,
                    string = json
                )
            }

            override fun put(bundle: Bundle, key: String, value: ReceiverConnectionDataUi?) {
                bundle.putString(
                    key,
                    Json.encodeToString(
                        serializer = ReceiverConnectionDataUi.serializer().nullable,
                        value = value,
                    )
                )
            }

            // Uri.decode reverses the encoding done in serializeAsValue. Malformed JSON makes
            // decodeFromString throw instead of returning null.
            override fun parseValue(value: String): ReceiverConnectionDataUi? {
                return Json.decodeFromString(
                    deserializer = ReceiverConnectionDataUi.serializer().nullable,
                    string = Uri.decode(value)
                )
            }

            override fun serializeAsValue(value: ReceiverConnectionDataUi?): String {
                return Uri.encode(
                    Json.encodeToString(
                        serializer = ReceiverConnectionDataUi.serializer().nullable,
                        value = value,
                    )
                )
            }
        }

    val nonNullNavType =
        object : NavType<SenderTransferArgs>(isNullableAllowed = false) {
            // NavType requires get to return a nullable type, so this decodes with the nullable
            // serializer even though put never stores null.
            override fun get(bundle: Bundle, key: String): SenderTransferArgs? {
                val json = bundle.getString(key) ?: return null

                return Json.decodeFromString(
                    deserializer = SenderTransferArgs.serializer().nullable,
                    string = json
                )
            }

            override fun put(bundle: Bundle, key: String, value: SenderTransferArgs) {
                bundle.putString(
                    key,
                    Json.encodeToString(
                        serializer = SenderTransferArgs.serializer(),
                        value = value,
                    )
                )
            }

            override fun parseValue(value: String): SenderTransferArgs {
                return Json.decodeFromString(
                    deserializer = SenderTransferArgs.serializer(),
                    string = Uri.decode(value)
                )
            }

            // Percent-encoding the JSON braces and quotes lets the value sit inside a route path
            // or query without breaking it.
            override fun serializeAsValue(value: SenderTransferArgs): String {
                return Uri.encode(
                    Json.encodeToString(
                        serializer = SenderTransferArgs.serializer(),
                        value = value,
                    )
                )
            }
        }
}
