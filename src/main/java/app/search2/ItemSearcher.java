package app.search2;

import java.util.List;

public interface ItemSearcher {

    /**
     * Raw List in and out, so element types are unchecked by the compiler.
     */
    List findMatching(String query, List itemList);
}
