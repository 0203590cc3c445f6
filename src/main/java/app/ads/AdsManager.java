package app.ads;

import android.app.Activity;

import app.billing.PurchasingProduct;

import kotlinx.coroutines.flow.Flow;

/**
 * The interface imposes no call order among init, prepare and show.
 */
public interface AdsManager {
  Flow getConfig();
  Flow getState();
  Flow getEvents();
  void init();
  void prepare();
  boolean isLoaded();
  void show(Activity activity, PurchasingProduct product);
  void showFor(Activity activity, String tag, PurchasingProduct product);
}
