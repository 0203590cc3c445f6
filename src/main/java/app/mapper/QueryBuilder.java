/*
 * Declares building a query string, filtering a Result2 and reducing a list to distinct items.
 */
package app.mapper;

import app.result.Result2;

import java.util.List;

public interface QueryBuilder {

    String buildQuery(List rawParams);

    Result2 applyFilter(Result2 currentQuery);

    List distinctItems(List sortedItems);
}
