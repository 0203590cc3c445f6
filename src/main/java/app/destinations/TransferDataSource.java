/*
 * Bridges Screen's default method bodies for TransferDataSource. Each static helper in the nested
 * delegate forwards the same receiver to the matching Screen.ScreenDelegate method and returns its
 * result unchanged.
 */
package app.destinations;

import java.util.List;

import app.navigation6.Screen;
import app.navigation6.Transition;

public interface TransferDataSource extends Screen {
  public static abstract class TransferDataDelegate {
    public static List getSelected(final TransferDataSource self) {
      return Screen.ScreenDelegate.getSelected(self);
    }

    public static List getItems(final TransferDataSource self) {
      return Screen.ScreenDelegate.getItems(self);
    }

    public static Transition getState(final TransferDataSource self) {
      return Screen.ScreenDelegate.getState(self);
    }
  }
}
