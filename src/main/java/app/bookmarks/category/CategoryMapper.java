/*
 * Declares conversions between the data-layer Category record and the UI Category in both
 * directions, and building a UI Category from a category-with-bookmark-count item.
 */
package app.bookmarks.category;

import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category;

import java.util.List;

import app.data.model.CategoryAndBookmarkItem;

public interface CategoryMapper {
   Category toCategory(app.data.model.Category category);

   /**
    * The list is untyped, so its element type is left to the implementation.
    */
   List<Category> toCategories(List<?> models);

   app.data.model.Category toRecord(Category category);

   Category toCategoryFromSelection(CategoryAndBookmarkItem.CategoryWithBookmarkCount categoryItem);
}
