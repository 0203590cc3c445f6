/*
 * Exposes a set of elements through a single getter.
 */
package injection.support;

import java.util.Set;

public interface MultibindingsProvider {

    Set getElements();

}
