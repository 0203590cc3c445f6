package app.migration.mapper;

import java.util.List;
import java.util.Map;

public interface ListTransformer {
    /**
     * Return types are raw, so callers must cast the elements.
     */
    List filterList(List<String> list);

    List distinctList(List<String> list);

    Map transformMap(Map<String, String> map);

    List sortList(List<String> list);

}
