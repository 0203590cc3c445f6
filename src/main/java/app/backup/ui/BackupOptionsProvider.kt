/*
 * Builds the ordered list of backup targets: local first, then cloud, then desktop only when the
 * ShowWindowsBackup experiment is enabled. Titles come from string resources, and the trailing
 * icon of the cloud and desktop entries depends on whether the subscription is premium.
 */
package app.backup.ui

import app.ui2.BackupTarget
import app.ui2.BackupTarget.CloudBackup
import app.ui2.BackupTarget.DesktopBackup
import app.ui2.BackupTarget.LocalBackup
import experiments.ExperimentFlag
import experiments.Experiments
import icons.DrawableResourceIds.ic_arrow_forward
import icons.DrawableResourceIds.ic_cloud_backup
import icons.DrawableResourceIds.ic_local_backup
import icons.DrawableResourceIds.ic_paired_device_laptop
import icons.DrawableResourceIds.ic_premium_lock
import resources.StringResource
import subscription.SubscriptionRepository
import app.resources3.StringResourceIds

internal class BackupOptionsProvider (
    private val stringResource: StringResource,
    private val subscriptionRepository: SubscriptionRepository,
    private val experiments: Experiments,
) : ItemsProvider {
    /**
     * A new list is built on every call, so premium status and the experiment flag are read again
     * each time options are requested.
     */
    override fun getOptions(): List<BackupTarget> {
        val options = mutableListOf<BackupTarget>()
        options += LocalBackup(
            title = stringResource.get(StringResourceIds.local),
            iconStart = ic_local_backup,
            iconEnd = ic_arrow_forward
        )
        // A non-premium user gets the lock icon instead of the forward arrow, but the entry is
        // added either way.
        options +=
            CloudBackup(
                title = stringResource.get(StringResourceIds.cloud),
                iconStart = ic_cloud_backup,
                iconEnd = if (subscriptionRepository.isPremium()) ic_arrow_forward else ic_premium_lock
            )
        // With the flag off the result has two entries, and with it on it has three.
        if (experiments.isEnabled(ExperimentFlag.ShowWindowsBackup)) {
            options +=
                DesktopBackup(
                    title = stringResource.get(StringResourceIds.windows),
                    iconStart = ic_paired_device_laptop,
                    iconEnd = if (subscriptionRepository.isPremium()) ic_arrow_forward else ic_premium_lock
                )
        }
        return options
    }
}
