package app.data.remote;

import java.util.List;

public interface ListTransformer {

  /**
   * Takes accessCode first and the list second, the reverse of saveEntries.
   */
  List filterByKey(String accessCode, List list);

  List sortItems(List list);
}
