/*
 * Gathers forwarding helpers for a screen that is both a TransferDataSource and a
 * RestorableScreen. The list and state getters go through TransferDataDelegate, which in turn
 * reaches Screen.ScreenDelegate. restoreState skips that layer and calls RestorableScreenDelegate
 * directly with the given bundle.
 */
package app.destinations;

import android.os.Bundle;

import java.util.List;

import app.navigation6.RestorableScreen;
import app.navigation6.Transition;

public interface TransferScreen extends TransferDataSource, RestorableScreen {
  public static abstract class TransferScreenDelegate {
    public static List getSelected(final TransferScreen self) {
      return TransferDataSource.TransferDataDelegate.getSelected(self);
    }

    public static Transition getState(final TransferScreen self) {
      return TransferDataSource.TransferDataDelegate.getState(self);
    }

    public static List getItems(final TransferScreen self) {
      return TransferDataSource.TransferDataDelegate.getItems(self);
    }

    public static void restoreState(final TransferScreen self, final Bundle bundle) {
      RestorableScreen.RestorableScreenDelegate.restoreState(self, bundle);
    }
  }
}
