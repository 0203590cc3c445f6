package app.clock;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of the app's clocks. Like {@link Utils} it is closed to outside subclasses: its one
 * constructor takes the compiler's constructor marker, which its subclasses pass as null.
 */
public abstract class Clock {

   protected Clock(DefaultConstructorMarker marker) {
   }
}
