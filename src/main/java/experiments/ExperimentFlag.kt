package experiments

/**
 * A remote feature flag, read from the default module's configuration. [key] is the name the
 * configuration map uses.
 */
sealed class ExperimentFlag(val key: String) : Experiment {
    data object IgnoreReadyToReceivePacketRollover : ExperimentFlag("ignore_ready_to_receive_packet_rollover")
    data object PreviewUpdatedSubscriptionUi : ExperimentFlag("preview_updated_subscription_ui")
    data object ShowMediationDebugger : ExperimentFlag("show_mediation_debugger")
    data object ShowOtherPermissions : ExperimentFlag("show_other_permissions")
    data object ShowWindowsBackup : ExperimentFlag("show_windows_backup")

    companion object {
        /** Every flag, for look-ups by [key]. */
        val all: List<ExperimentFlag> by lazy {
            listOf(
                IgnoreReadyToReceivePacketRollover, PreviewUpdatedSubscriptionUi,
                ShowMediationDebugger, ShowOtherPermissions, ShowWindowsBackup
            )
        }

        /** The flag whose [key] equals [key], or null for an unknown name. */
        fun fromKey(key: String?): ExperimentFlag? = all.firstOrNull { it.key == key }
    }
}
