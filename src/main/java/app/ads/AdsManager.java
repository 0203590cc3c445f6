/*
 * Declares the ads contract: three Flow streams (a product list, plus state and events that both
 * carry SubscriptionResult), the init and prepare calls, a loaded check, and two show calls.
 */
package app.ads;

import android.app.Activity;

import app.billing.PurchasingProduct;

import java.util.List;

import app.billing.Product;
import app.billing.SubscriptionResult;
import kotlinx.coroutines.flow.Flow;

public interface AdsManager {
  Flow<List<Product>> getConfig();
  Flow<SubscriptionResult> getState();
  Flow<SubscriptionResult> getEvents();
  void init();
  void prepare();
  boolean isLoaded();
  void show(Activity activity, PurchasingProduct product);
  void showFor(Activity activity, String tag, PurchasingProduct product);
}
