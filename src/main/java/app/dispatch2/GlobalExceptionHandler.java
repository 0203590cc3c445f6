/*
 * Acts as a coroutine exception handler singleton that fans each exception out to the handlers in
 * a static map. While enabled, dispatchException runs every handler under the shared lock; if at
 * least one ran, handleException throws AbortSignal, and if none did, the exception is queued in
 * pendingExceptions. While disabled, nothing is called or queued. The enabled flag, handler map
 * and pending list are static, so every instance and the proxy share them.
 */
package app.dispatch2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.coroutines.undelivered.AbortSignal;

public final class GlobalExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public static boolean enabled;
   public static final GlobalExceptionHandler INSTANCE = new GlobalExceptionHandler();
   public static final Object lock;
   public static final List pendingExceptions;
   public static final Map handlers;

   public GlobalExceptionHandler() {
      super(CoroutineExceptionHandler.Key);
   }

   public final boolean notifyHandlers(Throwable exception) {
      boolean anyInvoked = false;

      // Handlers run in the map's insertion order; the result is true whenever the map has any
      // entry, whatever each handler does.
      for (Function1 handler : (Collection<Function1>) handlers.values()) {
         handler.invoke(exception);
         anyInvoked = true;
      }

      return anyInvoked;
   }

   @Override
   public boolean equals(Object other) {
      // Instances of this class and of the proxy all count as equal, so either can stand for the
      // other.
      return other instanceof GlobalExceptionHandler || other instanceof GlobalExceptionHandlerProxy;
   }

   @Override
   public void handleException(CoroutineContext context, Throwable exception) {
      // The signal is thrown without a checked-exception declaration.
      try {
         if (this.dispatchException(exception)) {
            throw AbortSignal.INSTANCE;
         }
      } catch (Throwable thrown) {
         // Rethrows unchanged, including AbortSignal and anything a handler threw.
         throw rethrowUnchecked(thrown);
      }
   }

   public final boolean dispatchException(Throwable exception) {
      // Handlers run while this lock is held, together with the checks on enabled and the pending
      // list.
      synchronized (lock) {
         if (!enabled) {
            return false;
         } else if (INSTANCE.notifyHandlers(exception)) {
            return true;
         } else {
            // With no handler registered, the exception is kept for later instead of being
            // dropped, and the caller gets false.
            pendingExceptions.add(exception);
            return false;
         }
      }
   }

   /**
    * The cast to the inferred type parameter lets a checked Throwable escape without a throws
    * clause; the return type exists only so callers can write throw.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      lock = new Object();
      pendingExceptions = new ArrayList();
      handlers = new LinkedHashMap();
   }
}
