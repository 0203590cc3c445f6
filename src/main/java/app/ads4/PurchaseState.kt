/*
 * Reads the purchased flag from storage once, at construction, and defaults to false when nothing
 * is stored.
 */
package app.ads4

import app.storage3.KeyValueStore2 as KeyValueStore

class PurchaseState(storage: KeyValueStore) : PurchaseChecker {
    override val isAppPurchased = storage.loadOrDefault(IS_APP_PURCHASED, false, Boolean::class.java)

    companion object {
        private const val IS_APP_PURCHASED = "is-app-purchased"
    }
}
