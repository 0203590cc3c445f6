package app.listing;

import java.util.List;

/**
 * The returned list is raw-typed, so its element type is not checked at compile time.
 */
public interface ItemListSource {
  List<Object> getItems();
}
