package app.ads4

/** Whether the user has bought the app. */
interface PurchaseChecker {
    val isAppPurchased: Boolean
}
