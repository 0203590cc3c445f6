/*
 * Declares suspending bookmark and category calls; fetchItem and refresh yield a Flow of item
 * lists, and clearCache yields a Flow of categories.
 */
package app.repository3;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.data.model.Category;
import com.zalrozo.bookmarks.engine.model.BookmarkItem;

public interface RemoteDataSource {
    Object fetchItem(String key, Continuation<? super Flow<List<BookmarkItem>>> continuation);

    Object saveAll(List<BookmarkItem> items, Continuation<? super List<BookmarkItem>> continuation);

    Object clearCache(Continuation<? super Flow<List<Category>>> continuation);

    Object storeItem(Category item, Continuation<? super Category> continuation);

    /**
     * This is the only member without a Continuation, so it returns its value synchronously.
     */
    int count();

    Object refresh(Continuation<? super Flow<List<BookmarkItem>>> continuation);
}
