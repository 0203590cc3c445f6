package usage

/** The app usage the subscription offers depend on: skips of the paywall and the time of purchase. */
interface AppUsageChecker {
    fun getSubscriptionSkipCount(): Int

    fun onPurchased(purchaseTime: Long)

    fun refresh()
}
