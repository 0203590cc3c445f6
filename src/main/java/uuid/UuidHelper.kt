package uuid

/**
 * Source of random identifiers; every name below returns a fresh value from [generate].
 */
interface UuidHelper {

    fun generate(): String

    fun generateUuid(): String = generate()

    fun randomUuid(): String = generate()
}
