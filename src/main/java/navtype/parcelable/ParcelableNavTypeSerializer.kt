/*
 * Turns a Parcelable into a route string of the form className@base64 and back. Serializing writes
 * the value into a Parcel, marshals it to bytes and encodes them with UrlCodec; deserializing
 * decodes those bytes into a new Parcel and rebuilds the object through a class's static CREATOR.
 * When jClass is final, its own CREATOR is used and the stored name is ignored; otherwise the
 * stored name is loaded and must be a Parcelable subtype of jClass.
 */
package navtype.parcelable

import android.os.Parcel
import android.os.Parcelable
import app.encoding.UrlCodec
import java.lang.reflect.Modifier
import navtype.NavTypeSerializer

/**
 * [NavTypeSerializer] implementation for [Parcelable] classes.
 *
 * Using [Parcel] APIs for serialize/deserialize into route strings.
 */
class ParcelableNavTypeSerializer(val jClass: Class<*>) : NavTypeSerializer<Parcelable> {

    override fun serialize(value: Parcelable): String {
        return toRouteString(value)
    }

    override fun deserialize(value: String): Parcelable {
        // Only the first two pieces are read, and input without '@' throws
        // IndexOutOfBoundsException here.
        val (className, parcelString) = value.split("@").let {
            it[0] to it[1]
        }

        return unmarshallFrom(
            parcelString,
            if (isFinalClass(jClass)) {
                getParcelableCreator(jClass)
            } else {
                getParcelableCreator(loadClass(className))
            }
        )
    }

    private fun isFinalClass(c: Class<*>): Boolean {
        return !c.isInterface && Modifier.isFinal(c.modifiers)
    }

    private fun loadClass(name: String): Class<*> {
        // Passing false loads the class without running its static initializers, so the subtype
        // check runs before any of its code does.
        val c = Class.forName(name, false, ParcelableNavTypeSerializer::class.java.classLoader)
        if (!jClass.isAssignableFrom(c) || !Parcelable::class.java.isAssignableFrom(c)) {
            throw android.os.BadParcelableException(
                "Class $name is not a Parcelable subtype of ${jClass.name}"
            )
        }
        return c
    }

    private fun createParcel(byteArray: ByteArray): Parcel {
        return Parcel.obtain().apply {
            unmarshall(byteArray, 0, byteArray.size)
            // unmarshall leaves the position at the end of the data, so it is rewound for
            // createFromParcel to read from the start.
            setDataPosition(0)
        }
    }

    private fun unmarshallFrom(
        b64Str: String,
        creator: Parcelable.Creator<Parcelable>
    ) = with(createParcel(UrlCodec.decodeBase64(b64Str))) {
        // The parcel is recycled only after createFromParcel returns; if that call throws, it is
        // not recycled.
        creator.createFromParcel(this).also { recycle() }
    }

    // Unchecked cast is expected to be valid parcelable instance.
    @Suppress("UNCHECKED_CAST")
    private fun getParcelableCreator(c: Class<*>): Parcelable.Creator<Parcelable> {
        return try {
            // Passing null reads the static field; a missing field or a wrong type ends in
            // BadParcelableException.
            val creator = c.getField("CREATOR").get(null)
            creator as Parcelable.Creator<Parcelable>
        } catch (e: Exception) {
            throw android.os.BadParcelableException(e)
        } catch (t: Throwable) {
            throw android.os.BadParcelableException(t.message)
        }
    }

    private fun toParcelString(parcelable: Parcelable) = Parcel.obtain()
        .let { parcel ->
            parcelable.writeToParcel(parcel, 0)
            val byteArray = parcel.marshall()
            parcel.recycle()
            UrlCodec.encodeBase64(byteArray)
        }


    /**
     * For example, an instance of a.B is written as "a.B@" followed by the encoded parcel bytes.
     */
    private fun toRouteString(value: Parcelable): String {
        val className = value.javaClass.name

        val parcelString = toParcelString(value)
        return "$className@$parcelString"
    }
}
