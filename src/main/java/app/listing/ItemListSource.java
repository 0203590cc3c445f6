/*
 * Supplies a list of Feature items through a single getter.
 */
package app.listing;

import java.util.List;

import billing3.Feature;

public interface ItemListSource {
  List<Feature> getItems();
}
