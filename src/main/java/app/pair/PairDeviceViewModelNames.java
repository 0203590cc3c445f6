/*
 * Exposes a pairing view model's fully qualified class name, assigned in a static block.
 */
package app.pair;

public abstract class PairDeviceViewModelNames {

    public static String className;

    static {
        className =
                "com.zalrozo.backup.restore.ui.ui.desktop.pair.PairDeviceViewModel";
    }
}
