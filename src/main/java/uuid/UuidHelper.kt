package uuid

/** Source of random identifiers: each call gives a fresh value. */
interface UuidHelper {

    fun generateUuid(): String
}
