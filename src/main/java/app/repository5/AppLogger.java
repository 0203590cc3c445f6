package app.repository5;

import kotlin.coroutines.Continuation;

/**
 * Each method uses Kotlin's suspend shape: a trailing Continuation and an Object result.
 */
public interface AppLogger {

  Object fetchProfile(Continuation continuation);

  Object saveProfileId(String userId, Continuation unit);

  Object clearProfile(Continuation unit);
}
