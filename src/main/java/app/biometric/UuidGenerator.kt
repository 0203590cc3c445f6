/*
 * Supplies random version-4 UUID strings through UuidHelper.
 */
package app.biometric

import security.UuidHelper
import java.util.UUID

class UuidGenerator : UuidHelper {
    override fun generateUuid(): String = UUID.randomUUID().toString()
}
