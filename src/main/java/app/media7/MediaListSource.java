/*
 * Declares one method returning a raw List, so elements come back as Object and callers must cast.
 */
package app.media7;

import java.util.List;

public interface MediaListSource {
    List getItems();
}
