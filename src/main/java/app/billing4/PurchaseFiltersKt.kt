/*
 * Filters purchases by product ID and wraps single values in one-element lists.
 */
package app.billing4

import com.android.billingclient.api.Purchase

fun <T> listOfSingle(item: T): List<T> = listOf(item)

/**
 * An empty productsIds keeps every purchase.
 */
fun List<Purchase>.excludePurchasesWithProducts(productsIds: List<String>): List<Purchase> =
    filter { purchase ->
        purchase.products.none { productsIds.contains(it) }
    }

fun <T> T.wrapInList(): List<T> = listOfSingle(this)
