/*
 * Three suspend-style operations that return Object through a continuation; only deleteContacts
 * also takes an Event2 request.
 */
package app.repository5;

import kotlin.coroutines.Continuation;

import app.account.Event2;

public interface CleanupRepository {

  Object scanContacts(Continuation continuation);

  Object deleteContacts(Event2 request, Continuation continuation);

  Object loadSummary(Continuation continuation);
}
