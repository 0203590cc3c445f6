package app.storage2;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import conflict.ConflictPolicy;

/**
 * Core contract for reading, writing and organising app file storage.
 */
public interface FileStore {
    List listFiles2(CacheType cacheType);

    /**
     * The conflict policy comes with each copy call rather than being held by the store.
     */
    File copyFile(File file, File file2, ConflictPolicy conflictPolicy);

    File prepareDir(File file);

    boolean hasFiles(CacheType cacheType);

    File saveStream(InputStream inputStream, String str);
}
