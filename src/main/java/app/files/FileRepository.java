/*
 * Declares file and directory operations: directory streams, copy, share and delete that hand back
 * progress flows, lookups and URI resolution. The static helper supplies false defaults for the
 * two getDirectories flags, selected by a bit mask.
 */
package app.files;

import android.net.Uri;

import kotlinx.coroutines.flow.Flow;
import app.media.model.FileItem;
import app.media.model.FileType;
import com.zalrozo.storage.engine.api.old.model.MediaEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface FileRepository {

    Flow<List<FileItem>> getDirectories(boolean includeHidden, boolean isSupported);

    Flow<List<FileItem>> getDirectoriesFlow(boolean includeFiles, boolean includeLinks);

    Object copyFiles(String targetPath, List files, Continuation<? super Flow<kotlin.Pair<Integer, MediaEntity>>> continuation);

    Object shareFiles(String format, List mediaIds, Continuation<? super Flow<Integer>> continuation);

    FileType getFileInfo(String fileType);

    void createDirectory(String name);

    Object deleteFiles(String path, List files, Continuation<? super Flow<kotlin.Pair<Integer, MediaEntity>>> continuation);

    String getRootPath();

    boolean exists(String path);

    Uri getFileUri(String fileId);

    Uri getUri(String file);

    abstract class FileRepositoryDefaults {

        /**
         * Bit 1 resets the first flag and bit 2 the second. Example: mask 3 with (true, true)
         * calls getDirectories(false, false); mask 2 with (true, true) calls getDirectories(true,
         * false). A non-null handler throws.
         */
        public static Flow getDirectories(FileRepository fileRepository, boolean includeHidden, boolean recursive, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 1) != 0) {
                    includeHidden = false;
                }
                if ((mask & 2) != 0) {
                    recursive = false;
                }
                return fileRepository.getDirectories(includeHidden, recursive);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDirectories");
        }
    }
}
