/*
 * Exposes a raw, untyped List through one synchronous getter.
 */
package app.subscription4;

import java.util.List;

public interface ItemSource {

    List getItems();
}
