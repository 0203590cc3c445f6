/*
 * Suspending contract to export or share a list of files, and to read the cache size or clear the
 * cache.
 */
package app.storage2;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface FileExporter {
    Object exportFiles(List list, Continuation continuation);

    Object shareFiles(List list, Continuation continuation);

    Object getCacheSize(Continuation continuation);

    Object clearCache(Continuation continuation);
}
