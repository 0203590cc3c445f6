/*
 * Contract resolving a File to a Uri under an authority, and to a MIME type.
 */
package app.storage2;

import android.net.Uri;

import java.io.File;

public interface UriProvider {
    Uri getUriFor(File file, String authority);

    String getMimeType(File file);
}
