package app.listops;

import java.util.List;

/**
 * Works on raw Lists, so element types are unchecked at compile time.
 */
public interface ListTransformer {
  List filterItems(List list);

  List mapItems(List list);
}
