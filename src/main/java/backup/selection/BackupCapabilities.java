/*
 * Static feature check for backup selection; isEnabled always returns true.
 */
package backup.selection;

public abstract class BackupCapabilities {

    public static boolean isEnabled() {
        return true;
    }
}
