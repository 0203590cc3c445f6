package app.ads4

import app.storage3.KeyValueStore

class PurchaseState(storage: KeyValueStore) : PurchaseChecker {
    /**
     * This is read once at construction. A missing key reads as not purchased.
     */
    override val isAppPurchased = storage.loadOrDefault(IS_APP_PURCHASED, false)

    companion object {
        private const val IS_APP_PURCHASED = "is-app-purchased"
    }
}
