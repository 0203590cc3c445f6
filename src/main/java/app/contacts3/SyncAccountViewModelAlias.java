/*
 * Holds the same fully qualified view model class name string as SyncAccountViewModelName.
 */
package app.contacts3;

public abstract class SyncAccountViewModelAlias {
    public static String viewModelClassName = "com.zalrozo.beam.contactscleaner.ui.manual_cleanup.sync_accounts.SyncAccountManualCleanupViewModel";
}
