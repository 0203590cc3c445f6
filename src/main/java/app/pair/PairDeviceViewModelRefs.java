/*
 * Keeps a pairing view model's fully qualified class name in a static string.
 */
package app.pair;

public abstract class PairDeviceViewModelRefs {

    public static String className = "com.zalrozo.backup.restore.ui.ui.desktop.pair.PairDeviceViewModel";
}
