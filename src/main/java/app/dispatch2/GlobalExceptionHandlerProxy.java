/*
 * Wraps the GlobalExceptionHandler singleton and forwards every context operation and exception to
 * it, so a separate object behaves as that same handler. Its equals and hashCode are tied to the
 * singleton so the two compare as one element.
 */
package app.dispatch2;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class GlobalExceptionHandlerProxy implements CoroutineExceptionHandler {
   public final GlobalExceptionHandler delegate;

   public GlobalExceptionHandlerProxy() {
      this.delegate = GlobalExceptionHandler.INSTANCE;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof GlobalExceptionHandlerProxy || other instanceof GlobalExceptionHandler;
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      // The delegate's key is the exception handler key, so a matching lookup returns the
      // delegate, not this proxy.
      return this.delegate.get(key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext other) {
      return this.delegate.plus(other);
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.delegate.minusKey(key);
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public void handleException(CoroutineContext context, Throwable exception) {
      this.delegate.handleException(context, exception);
   }

   @Override
   public CoroutineContext.Key getKey() {
      return this.delegate.getKey();
   }

   @Override
   public int hashCode() {
      // Uses the singleton's hash so objects that equal each other share a hash code.
      return GlobalExceptionHandler.INSTANCE.hashCode();
   }
}
