/*
 * Declares a suspending file download and a static helper that fills in Kotlin default arguments
 * before calling it. The helper reads a bit mask in which bit value 4 stands for fileName and 8
 * for overwrite. Bits 1 and 2, for url and destination, have no default and are ignored.
 */
package app.storage3;

import kotlin.coroutines.Continuation;

public interface FileDownloader {

    public static abstract class FileDownloaderDefaults {
        // Fills in the default arguments whose bits are set in the mask before delegating.
        public static Object downloadFile$default(FileDownloader fileDownloader, String url, String destination, String fileName, boolean overwrite, Continuation continuation, int defaultsMask, Object superCall) {
            // A non-null superCall marks a super call with defaults, which this helper cannot
            // route, so it fails at once instead of calling the wrong implementation.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadFile");
            }
            // Example: a mask of 12 sets both bits, so fileName becomes null and overwrite becomes
            // true. In that case the caller's own values for those two arguments are thrown away.
            if ((defaultsMask & 4) != 0) {
                fileName = null;
            }
            if ((defaultsMask & 8) != 0) {
                overwrite = true;
            }
            // This dispatches through the interface, so the download runs in whichever
            // implementation was passed in, with the same continuation.
            return fileDownloader.downloadFile(url, destination, fileName, overwrite, continuation);
        }
    }

    Object downloadFile(String url, String destination, String fileName, boolean overwrite, Continuation continuation);
}
