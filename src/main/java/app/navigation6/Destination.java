/*
 * A labeled, titled entry exposing parameters, items and a titled navigator.
 */
package app.navigation6;

import java.util.List;
import java.util.Map;

public interface Destination extends Labeled, Titled {
    @Override
    String getLabel();

    Map getParams();

    List getItems();

    Titled getNavigator();
}
