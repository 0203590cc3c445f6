/*
 * Turns billing data into Choice and InAppProduct lists. toIds and toProductIds only forward to
 * transform and sort, so an implementation supplies just the three abstract methods.
 */
package app.ads;

import java.util.List;

import app.billing.Choice;
import app.billing.InAppProduct;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public interface ListTransformer {
  List<Choice> transform(List<String> list);
  List<InAppProduct> filter(List<ProductDetails> list);
  List<Choice> sort(List<Purchase> list);

  /** Same as transform. */
  default List<Choice> toIds(List<String> list) { return transform(list); }

  /** Same as sort. */
  default List<Choice> toProductIds(List<Purchase> list) { return sort(list); }
}
