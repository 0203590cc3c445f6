/*
 * Flag holder whose isEnabled check returns true unconditionally and keeps no state.
 */
package app.contacts.home;

public abstract class MainScreenFlags {

    public static boolean isEnabled() {
        return true;
    }
}
