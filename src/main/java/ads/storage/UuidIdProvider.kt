/*
 * Supplies identifiers as random UUID strings, generated fresh on every call.
 */
package ads.storage

import java.util.UUID

class UuidIdProvider: Identifiable {

    override fun getId() = UUID.randomUUID().toString()
}
