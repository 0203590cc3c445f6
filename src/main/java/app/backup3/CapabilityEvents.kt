package app.backup3

import app.ui2.BackupAction

/** What a backup screen offers: the actions it lists. */
interface CapabilityEvents {
    val items: List<BackupAction>
}
