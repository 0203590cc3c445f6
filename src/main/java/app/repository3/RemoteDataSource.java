package app.repository3;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.data.model.Category;
import com.zalrozo.bookmarks.engine.model.BookmarkItem;

/**
 * Methods taking a Continuation are Kotlin suspend functions; count() alone is synchronous.
 */
public interface RemoteDataSource {
    Object fetchItem(String key, Continuation continuation);

    Object saveAll(List<BookmarkItem> items, Continuation continuation);

    Object clearCache(Continuation continuation);

    Object storeItem(Category item, Continuation continuation);

    int count();

    Object refresh(Continuation continuation);
}
