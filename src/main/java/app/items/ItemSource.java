package app.items;

import java.util.List;

public interface ItemSource {
   List getAll();

   /**
    * Returns only the items accepted by the given filter.
    */
   List getFiltered(ItemBase.ItemFilter filter);
}
