package app.ads;

import java.util.List;

/**
 * Takes and returns raw List types, so element types are not checked at compile time.
 */
public interface ListTransformer {
  List transform(List list);
  List filter(List list);
  List sort(List list);
}
