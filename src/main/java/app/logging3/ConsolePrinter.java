package app.logging3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.repository5.AppLogger;

public final class ConsolePrinter implements AppLogger {
    @Override
    public Object clearProfile(Continuation continuation) {
        // Returns an empty string at once, without suspending.
        return "";
    }

    @Override
    public Object fetchProfile(Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object saveProfileId(String str, Continuation continuation) {
        // Only prints the id to standard output; nothing is stored.
        System.out.println((Object) str);
        return Unit.INSTANCE;
    }
}
