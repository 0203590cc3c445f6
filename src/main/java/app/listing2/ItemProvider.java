package app.listing2;

import java.util.List;

public interface ItemProvider {
    /**
     * Returns a raw List, so callers cast the elements themselves.
     */
    List getItems();

    List getItemsBy(ItemFilters.Filter filter);
}
