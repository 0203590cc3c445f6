/*
 * Registers the backup-and-restore screen as a destination with two route arguments: a
 * BackupRecord under "backupType" and a RestoreSession under "moduleType". Each argument has its
 * own serializer from NavTypes. That serializer is used when the route is built, when the argument
 * list is declared, and when values are read back from a Bundle or a SavedStateHandle. Content
 * adds the window size and the result from the permission screen, then hands everything to
 * BackupAndRestoreScreen.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import destinations2.TypedDestination
import scope.DestinationScope
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.fensaro.NavTypes
import app.ui.components3.WindowSize
import app.ui2.BackupRecord
import app.ui2.RestoreSession
import com.zalrozo.backup.restore.ui.ui.backup_and_restore.BackupAndRestoreScreen

object BackupAndRestoreScreenDestination : TypedDestination {
    override val baseRoute: String = "backup_and_restore_screen"
    /**
     * Segment order is fixed: backupType first, then moduleType. createRoute appends the values in
     * this same order, so swapping one side alone would feed each value to the wrong serializer.
     */
    override val route: String = baseRoute + "/{backupType}/{moduleType}"
    override val arguments
        get() = listOf(
            navArgument("backupType") {
                configureBackupTypeArgument(this)
            },
            navArgument("moduleType") {
                configureModuleTypeArgument(this)
            }
        )

    private fun configureBackupTypeArgument(
        navArgument: NavArgumentBuilder,
    ) {
        navArgument.type = NavTypes.backupRecordSerializer
    }
    private fun configureModuleTypeArgument(
        navArgument: NavArgumentBuilder,
    ) {
        navArgument.type = NavTypes.restoreSessionSerializer
    }

    @Composable
    override fun DestinationScope.Content() {
        val navArgs = requireArgs<NavArgs>()
        val windowSize: WindowSize = asDependencyContainer().resolve(WindowSize::class)
        // Receives the Boolean result sent back by the permission screen
        val params = rememberParams<PermissionScreenDestination, Boolean>(backStackEntry, PermissionScreenDestination)
        BackupAndRestoreScreen(
            navArgs.backupType,
            navArgs.moduleType,
            navScope,
            windowSize,
            params
        )
    }

    data class NavArgs(val backupType: BackupRecord, val moduleType: RestoreSession)

    override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        /**
         * The arguments are checked one at a time, backupType first. If both are missing, the
         * exception names only backupType.
         */
        val backupType = NavTypes.backupRecordSerializer.get(bundle, "backupType")
            ?: throw RuntimeException("'backupType' argument is mandatory, but was not present!")
        val moduleType = NavTypes.restoreSessionSerializer.get(bundle, "moduleType")
            ?: throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        return NavArgs(backupType, moduleType)
    }

    fun fromSavedState(savedStateHandle: SavedStateHandle): NavArgs {
        // Same keys and serializers as the Bundle reader, for callers that hold a SavedStateHandle
        // instead of a Bundle.
        val backupType = NavTypes.backupRecordSerializer.get(savedStateHandle, "backupType")
            ?: throw RuntimeException("'backupType' argument is mandatory, but was not present!")
        val moduleType = NavTypes.restoreSessionSerializer.get(savedStateHandle, "moduleType")
            ?: throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        return NavArgs(backupType, moduleType)
    }

    /**
     * Builds "backup_and_restore_screen/<backupType>/<moduleType>", where each part is the output
     * of serializeAsValue from the serializer that later decodes it.
     */
    fun createRoute(backupType: BackupRecord, moduleType: RestoreSession): Labeled {
        return navRoute(
            baseRoute +
              "/" +
              NavTypes.backupRecordSerializer.serializeAsValue(backupType) +
              "/" +
              NavTypes.restoreSessionSerializer.serializeAsValue(moduleType)
        )
    }
}
