package app.files3;

import java.io.File;

/**
 * Pairs a test for supported files with reading their real name.
 */
public interface FileNameResolver {
    boolean accepts(File file);

    /**
     * Reads the actual name of the file.
     */
    String readName(File file);
}
