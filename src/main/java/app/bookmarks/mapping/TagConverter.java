package app.bookmarks.mapping;

import app.data.model.AppSettings;
import app.data.model.Category;
import bookmark.entity.CategoryEntity;

/**
 * Converter for categories
 */
public interface TagConverter
    extends ModelConverter<Category, CategoryEntity> {
  /**
   * Converts a tag group to CategoryEntity
   */
  CategoryEntity convertTagGroup(AppSettings tagGroup);

  /**
   * Converts a tag to CategoryEntity
   */
  CategoryEntity convertTag(Category tag);

}
