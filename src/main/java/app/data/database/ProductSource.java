/*
 * Supplies items as a raw List, so callers must cast each element.
 */
package app.data.database;

import java.util.List;

public interface ProductSource {
    List listItems();
}
