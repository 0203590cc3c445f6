/*
 * Suspending contract importing one Uri or a list of Uris, plus a synchronous openSource that
 * reports a MediaKind.
 */
package app.storage2;

import android.net.Uri;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ContentImporter {
    Object importUri(Uri uri, Continuation continuation);

    Object importFiles(List<Uri> list, Continuation continuation);

    MediaKind openSource(Uri uri);
}
