package u2

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.home.model.SettingItem

/** The menu's items as Compose observes them. */
typealias ApkCollection = SnapshotStateList<SettingItem>
