/*
 * isEnabled always returns true, so every check of it takes the enabled path.
 */
package app.consent4;

public abstract class ConsentFeatureFlag {
    public static boolean isEnabled(){
        return true;
    }
}
