package app.bookmarks.mapping;

import app.data.model.AppSettings;
import app.data.model.Category2;
import bookmark.entity.CategoryEntity;

/**
 * Converter for categories
 */
public interface TagConverter
    extends ModelConverter<Category2, CategoryEntity> {
  /**
   * Converts a tag group to CategoryEntity
   */
  CategoryEntity convertTagGroup(AppSettings tagGroup);

  /**
   * Converts a tag to CategoryEntity
   */
  CategoryEntity convertTag(Category2 tag);

}
