package app.navargs

import addfolder.AddFolderNavArgs
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.route.codec.RouteCodec

/**
 * Carries AddFolderNavArgs as bytes in a Bundle and as an encoded string in a route.
 */
class SerializedNavType(val serializer: RouteCodec) : jb0.a_2<AddFolderNavArgs?>() {
    override fun h(bundle: Bundle, key: String, value: AddFolderNavArgs?) {
        putValue(bundle, key, value)
    }

    override fun a(bundle: Bundle, key: String): AddFolderNavArgs? {
        // A key holding a null byte array, or no entry at all, reads back as null.
        return (bundle.getByteArray(key))?.let(::deserialize)
    }

    fun getFromSavedState(
        savedStateHandle: SavedStateHandle,
        key: String
    ): AddFolderNavArgs? {
        return savedStateHandle.get<ByteArray>(key)?.let(::deserialize)
    }

    override fun f(value: String): AddFolderNavArgs? {
        // marker string that stands for a null argument
        return if (value == "\u0002null\u0003")
            null
        else serializer.decodeRoute<AddFolderNavArgs>(value)
    }

    fun putValue(bundle: Bundle, key: String, value: AddFolderNavArgs?) {
        // A null value stores a null byte array, which a() reads back as null.
        bundle.putByteArray(key, value?.let(::toBytes))
    }

    fun serializeValue(value: AddFolderNavArgs?): String {
        // Null is written as the percent-escaped form of the marker that f() compares in unescaped
        // form.
        return if (value == null) "%02null%03"
        else nb0.a_2.b(serializer.encodeRoute(value))
    }

    fun toBytes(value: AddFolderNavArgs): ByteArray {
        return serializer.encodeToBytes(value)
    }

    fun deserialize(bs: ByteArray): AddFolderNavArgs {
        return serializer.decodeBytes<AddFolderNavArgs>(bs)
    }
}
