/*
 * An AppLogger that keeps no log. readLog gives an empty string whatever was written, and clearLog
 * has no effect. Each method returns its result directly, so callers never suspend.
 */
package app.logging3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.repository5.AppLogger;

public final class ConsolePrinter implements AppLogger {
    @Override
    public Object readLog(Continuation continuation) {
        return "";
    }

    @Override
    public Object clearLog(Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object addLine(String str, Continuation continuation) {
        // Only prints the line to standard output; nothing is stored.
        System.out.println((Object) str);
        return Unit.INSTANCE;
    }
}
