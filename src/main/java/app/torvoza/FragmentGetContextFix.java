/*
 * Reads an optional boolean flag bound through a Hilt entry point on the component behind the
 * context, allowing at most one binding.
 */
package app.torvoza;

import android.content.Context;

import dagger.hilt.internal.Preconditions;

import java.util.Set;

import entrypoints.ComponentEntryPoints;
import injection.components.FragmentComponentManager;

public abstract class FragmentGetContextFix {

  public interface FragmentGetContextFixEntryPoint {
    Set<Boolean> getFlags();
  }

  // Returns true when no flag is bound, otherwise the bound flag's value.
  public static boolean isFragmentGetContextFixEnabled(Context context) {
    Set<Boolean> disabledFlags =
        ((FragmentGetContextFixEntryPoint) ComponentEntryPoints.get(FragmentComponentManager.unwrapContext(context), FragmentGetContextFixEntryPoint.class))
            .getFlags();
    // Two or more bound values fail with IllegalStateException before any value is read.
    Preconditions.checkState(
        disabledFlags.size() <= 1,
        "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
    // An empty set means the default true; a set holding only false makes the method return false.
    return disabledFlags.isEmpty() || disabledFlags.iterator().next() ? true : false;
  }
}
