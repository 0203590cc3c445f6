/*
 * Suspend-style log API: clear it, append a line, read it back, each method taking a continuation.
 */
package app.repository5;

import kotlin.coroutines.Continuation;

public interface AppLogger {

  Object clearLog(Continuation continuation);

  Object addLine(String line, Continuation unit);

  Object readLog(Continuation unit);
}
