package app.ads;

import android.app.Activity;

import app.billing.PurchasingProduct;

import od0.f_2;

/**
 * The interface imposes no call order among init, prepare and show.
 */
public interface AdsManager {
  f_2 getConfig();
  f_2 getState();
  f_2 getEvents();
  void init();
  void prepare();
  boolean isLoaded();
  void show(Activity activity, PurchasingProduct product);
  void showFor(Activity activity, String tag, PurchasingProduct product);
}
