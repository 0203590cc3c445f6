/*
 * isEnabled returns the constant true, so any code it guards always runs.
 */
package app.media7;

public abstract class FeatureFlagTrue {
    public static boolean isEnabled(){
        return true;
    }
}
