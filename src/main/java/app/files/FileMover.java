/*
 * Declares two suspending move operations that take a path, plus static helpers that fill in a
 * default path. In the helpers, mask bit 1 replaces the given path with null before the call. A
 * non-null handler makes them throw instead of calling.
 */
package app.files;

import kotlin.coroutines.Continuation;

public interface FileMover {

    Object moveFiles(String path, Continuation continuation);

    Object moveMediaFiles(String path, Continuation continuation);

    abstract class FileMoverDefaults {

        /**
         * Example: calling with path "a" and mask 1 forwards null, while mask 0 forwards "a". The
         * Continuation is passed through unchanged.
         */
        public static Object moveFiles(FileMover fileMover, String path, Continuation continuation, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 1) != 0) {
                    path = null;
                }
                return fileMover.moveFiles(path, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: moveFiles");
        }

        /**
         * Same default rule as moveFiles: bit 1 clears the path to null.
         */
        public static Object moveMediaFiles(FileMover fileMover, String path, Continuation continuation, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 1) != 0) {
                    path = null;
                }
                return fileMover.moveMediaFiles(path, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: moveMediaFiles");
        }
    }
}
