package app.billing

/** The store's state of one purchase. */
enum class PurchaseState {
    PURCHASED,
    PENDING,
    UNKNOWN,
}
