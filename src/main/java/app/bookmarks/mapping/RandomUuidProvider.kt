/*
 * Supplies each requested id as a new random UUID string.
 */
package app.bookmarks.mapping

import java.util.UUID

class RandomUuidProvider: UuidProvider {
    override fun getId(): String {
        return UUID.randomUUID().toString()
    }
}
