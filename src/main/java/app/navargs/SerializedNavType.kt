/*
 * Carries AddFolderNavArgs through navigation with a RouteCodec. A Bundle and a SavedStateHandle
 * hold it as a byte array made by encodeToBytes and read by decodeBytes, while route strings use
 * encodeRoute plus Uri.encode and are read back with decodeRoute. Null is stored as a null byte
 * array and written to routes as a fixed marker.
 */
package app.navargs

import addfolder.AddFolderNavArgs
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.route.codec.RouteCodec

class SerializedNavType(val serializer: RouteCodec) : com.ramcosta.composedestinations.navargs.DestinationsNavType<AddFolderNavArgs?>() {
    override fun put(bundle: Bundle, key: String, value: AddFolderNavArgs?) {
        putValue(bundle, key, value)
    }

    override fun get(bundle: Bundle, key: String): AddFolderNavArgs? {
        // A missing key yields null without calling deserialize.
        return (bundle.getByteArray(key))?.let(::deserialize)
    }

    override fun get(
        savedStateHandle: SavedStateHandle,
        key: String
    ): AddFolderNavArgs? {
        return savedStateHandle.get<ByteArray>(key)?.let(::deserialize)
    }

    /**
     * Non-marker strings are decoded and cast, throwing ClassCastException if the decoded value is
     * not AddFolderNavArgs.
     */
    override fun parseValue(value: String): AddFolderNavArgs? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else serializer.decodeRoute(value) as AddFolderNavArgs
    }

    fun putValue(bundle: Bundle, key: String, value: AddFolderNavArgs?) {
        bundle.putByteArray(key, value?.let(::toBytes))
    }

    override fun serializeValue(value: AddFolderNavArgs?): String {
        return if (value == null) "%02null%03"
        else android.net.Uri.encode(serializer.encodeRoute(value))
    }

    fun toBytes(value: AddFolderNavArgs): ByteArray {
        return serializer.encodeToBytes(value)
    }

    fun deserialize(bs: ByteArray): AddFolderNavArgs {
        return serializer.decodeBytes(bs) as AddFolderNavArgs
    }
}
