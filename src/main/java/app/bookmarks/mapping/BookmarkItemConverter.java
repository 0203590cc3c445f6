package app.bookmarks.mapping;

import com.zalrozo.bookmarks.engine.model.BookmarkItem;

import app.data.model.ApiRequest;
import bookmark.entity.BookmarkItemEntity;

/**
 * Converter for bookmark items
 */
public interface BookmarkItemConverter
    extends ModelConverter<BookmarkItem, BookmarkItemEntity> {
  /**
   * Converts a folder to its entity
   */
  BookmarkItemEntity convertFolder(ApiRequest folder);

  /**
   * Converts a bookmark item to its entity
   */
  BookmarkItemEntity convertBookmark(BookmarkItem bookmark);

}
