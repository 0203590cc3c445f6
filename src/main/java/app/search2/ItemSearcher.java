/*
 * Generic contract that filters a list of items by a query string.
 */
package app.search2;

import java.util.List;

public interface ItemSearcher<T> {

    List<T> findMatching(String query, List<T> itemList);
}
