package app.bookmarks.category;

import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category;

import java.util.List;

import app.data.model.Category2;
import app.data.model.CategoryAndBookmarkItem;

public interface CategoryMapper {
   Category toCategory(Category2 category);

   /**
    * Converts a list of models in one call.
    */
   List toCategories(List models);

   /**
    * Reverse of toCategory.
    */
   Category2 toRecord(Category category);

   Category toCategoryFromSelection(CategoryAndBookmarkItem.CategoryWithBookmarkCount categoryItem);
}
