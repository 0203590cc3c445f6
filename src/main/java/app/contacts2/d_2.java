/*
 * A q_2 subclass whose only change is passing false to its constructor.
 */
package app.contacts2;

import app.coroutines.undelivered.q_2;

public final class d_2 extends q_2 {
    public d_2() {
        super(false);
    }
}
