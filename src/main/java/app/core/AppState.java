/*
 * Keeps process-wide static state: an atomic id counter, a MutableStateFlow set to false at class
 * load, and a plain enabled flag with its getter and setter.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AppState {
   /**
    * Atomic, so callers on several threads can take values without a lock.
    */
   public static final AtomicInteger idCounter = new AtomicInteger(18475);
   public static final MutableStateFlow stateFlow;
   public static boolean enabled;

   public static final AtomicInteger getIdCounter() {
      return idCounter;
   }

   public static final MutableStateFlow getStateFlow() {
      return stateFlow;
   }

   public static final boolean isEnabled() {
      return enabled;
   }

   public static final void setEnabled(boolean value) {
      enabled = value;
   }

   static {
      Boolean initialValue = Boolean.FALSE;
      stateFlow = StateFlowKt.MutableStateFlow(initialValue);
   }
}
