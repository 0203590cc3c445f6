package app.storage2;

import java.io.File;

import app.account.StorageDirectory;

/**
 * Resolves [CacheType] and [StorageDirectory] values to concrete [File] paths.
 */
public interface FileLocator {
    File getCacheDir();

    File getFileFor(CacheType cacheType);

    /**
     * Source lookups take a storage directory rather than a cache type.
     */
    File getFileForSource(StorageDirectory storageDirectory);
}
