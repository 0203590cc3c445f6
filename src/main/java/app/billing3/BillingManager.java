/*
 * Declares the billing operations a caller drives: init to connect, isReady to check the
 * connection, Flow-returning queries for current purchases, purchase history and product details,
 * launch methods for a purchase or a subscription flow, and endConnection to release the
 * connection.
 */
package app.billing3;

import android.app.Activity;

import app.billing.PurchasingProduct;

import java.util.List;

import app.billing.SubscriptionResult;
import com.android.billingclient.api.ProductDetails;
import kotlinx.coroutines.flow.Flow;

public interface BillingManager {

    void init();
    boolean isReady();

    Flow<SubscriptionResult> queryPurchaseHistory();

    Flow<SubscriptionResult> queryPurchases();

    Flow<List<ProductDetails>> queryProductDetails();

    void launchBillingFlow2(final Activity activity, PurchasingProduct product);
    /**
     * Takes the token of the purchase being replaced as well as the new product.
     */
    void launchSubscriptionFlow(final Activity activity, String oldPurchaseToken, PurchasingProduct product);

    void endConnection();
}
