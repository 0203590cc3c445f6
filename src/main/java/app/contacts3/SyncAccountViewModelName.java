/*
 * Holds one fully qualified view model class name as a static, non-final string.
 */
package app.contacts3;

public abstract class SyncAccountViewModelName {
    public static String viewModelClassName = "com.zalrozo.beam.contactscleaner.ui.manual_cleanup.sync_accounts.SyncAccountManualCleanupViewModel";
}
