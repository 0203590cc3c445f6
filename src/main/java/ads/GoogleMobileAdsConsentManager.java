package ads;

import com.zalrozo.backup.restore.ui.activity.BackupActivity;

/** The activity component's injector for BackupActivity (its Hilt base casts the component to it). */
public interface GoogleMobileAdsConsentManager {
    void injectBackupActivity(BackupActivity activity);
}
