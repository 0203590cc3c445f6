/*
 * Converts a single billing library Purchase into the app's SubscriptionInfo model.
 */
package app.billing3;

import com.android.billingclient.api.Purchase;

import app.billing.SubscriptionInfo;

public interface PurchaseMapper {
    SubscriptionInfo map(Purchase purchase);
}
