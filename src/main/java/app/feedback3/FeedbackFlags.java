/*
 * Flag holder whose isEnabled check always returns true, with no state.
 */
package app.feedback3;

public abstract class FeedbackFlags {

    public static boolean isEnabled() {
        return true;
    }
}
