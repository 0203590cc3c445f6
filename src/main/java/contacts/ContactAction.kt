/*
 * A closed set of contact actions: two plain states, three nested sealed groups for manage, sync
 * and backup work, and a raw-contacts marker.
 */
package contacts

sealed class ContactAction {
    object Idle : ContactAction()
    object Loading : ContactAction()

    sealed class ManageAction : ContactAction() {
        object ImportAction : ManageAction()

        object ExportAction : ManageAction()
        object MergeAction : ManageAction()
        object DeleteAction : ManageAction()

    }

    sealed class SyncAction : ContactAction() {
        object SyncStart : SyncAction()

        object SyncStop : SyncAction()
        /**
         * The only action carrying data; as a data class, two instances with the same name compare
         * equal.
         */
        data class SyncContacts(val name: String) : SyncAction()
    }

    sealed class BackupAction : ContactAction() {
        object BackupStart : BackupAction()

        object BackupStop : BackupAction()
        object BackupRestore : BackupAction()
    }

    data object RawContacts : ContactAction()
}
