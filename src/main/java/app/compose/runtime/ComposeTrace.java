/*
 * Brackets a named section in Android system tracing. beginSection always returns null as its
 * token, and endSection ignores whatever token it receives and closes the current section.
 */
package app.compose.runtime;

import android.os.Trace;

public final class ComposeTrace {
    public static final ComposeTrace instance = new ComposeTrace();

    public final Object beginSection(String sectionName) {
        Trace.beginSection(sectionName);
        return null;
    }

    public final void endSection(Object token) {
        Trace.endSection();
    }
}
