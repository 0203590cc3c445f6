/*
 * A screen describing a deep link's scheme, host, path, data URI and target class.
 */
package app.navigation6;

import android.net.Uri;

public interface DeepLinkTarget extends Screen {
    String getScheme();

    String getHost();

    String getPath();

    Uri getData();

    Class getTargetClass();
}
