package destinations3

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import app.navigation.scope.DependencyContainer
import app.navigation5.NavBackStackEntry as ScreenScope
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.fensaro.FensaRo
import app.ui.components3.WindowSize
import app.ui2.BackupMode
import app.ui2.RestoreSession
import com.zalrozo.backup.restore.ui.ui.devices.DevicesScreen
import navargs.NamedArgument
import androidx.navigation.navArgument
import results.parameters
import runtime.ChangedFlags
import runtime.ComposeTracing
import runtime.GroupComposer

object DevicesScreenDestination : StateOwner {
    /**
     * This is the route prefix. The pattern appends both required path arguments, and buildRoute
     * must write its segments in the same order.
     */
    override val baseRoute: String = "devices_screen"
    private val routePattern = "$baseRoute/{moduleType}/{actionType}"

    /**
     * The navigation label.
     */
    override val label: String
        get() = routePattern

    /**
     * Reads the navigation arguments of this screen from the given bundle.
     */
    override fun restore(bundle: Bundle?): DevicesScreenNavArgs {
        // Both arguments are mandatory, so a missing value throws RuntimeException instead of
        // producing partial arguments.
        val moduleType = FensaRo.restoreSessionSerializer.readBundle(bundle, "moduleType")
            ?: throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        val actionType = FensaRo.cloudProviderSerializer.readBundle(bundle, "actionType")
            ?: throw RuntimeException("'actionType' argument is mandatory, but was not present!")
        return DevicesScreenNavArgs(moduleType = moduleType, actionType = actionType)
    }

    /**
     * Each argument's type must be the same serializer that restore, fromSavedState and buildRoute
     * use for that name, or the stored value cannot be read back.
     */
    override val arguments: List<NamedArgument>
        get() = listOf(
            navArgument("moduleType") {
                addModuleTypeArg(this)
            },
            navArgument("actionType") {
                addActionTypeArg(this)
            }
        )

    override fun show(backStackEntry: ScreenScope, arg: GroupComposer, changed: Int) {
        var dirty = changed
        val composer = arg.startRestartGroup(-1427938330)
        // Zero in these bits means the caller gave no change state for backStackEntry, so the
        // composer is asked here: 4 if it changed, 2 if not.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(backStackEntry)) 4 else 2)
        }
        // The body is skipped only when the masked value equals 2 (unchanged, low bit clear) and
        // the composer allows skipping; otherwise it runs.
        if ((dirty and 3) != 2 || !composer.isSkipping()) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                    -1427938330,
                    dirty,
                    -1,
                    "com.zalrozo.backup.restore.ui.ui.destinations.DevicesScreenDestination.Content (DevicesScreenDestination.kt:63)"
                )
            }
            // These casts throw if the scope holds a container or argument type other than the one
            // this screen expects.
            val container = backStackEntry.dependencies(composer, dirty and 14) as DependencyContainer
            val navArgs = backStackEntry.navArgs() as DevicesScreenDestination.DevicesScreenNavArgs
            val moduleType = navArgs.getModuleType()
            val actionType = navArgs.getActionType()
            val navGraphBackStackEntry = backStackEntry.navGraphBackStackEntry()
            val navController = backStackEntry.navController()
            val windowSize = container.resolve(WindowSize::class, false) as WindowSize
            // The replace group wraps only the result lookup, and its start and end calls must
            // stay paired.
            composer.startReplaceGroup(-57045674)
            val resultRecipient = parameters<PermissionScreenDestination, Boolean>(
                backStackEntry.navBackStackEntry(),
                PermissionScreenDestination::class.java,
                Boolean::class.javaObjectType,
                composer,
                584
            )
            composer.endReplaceGroup()
            DevicesScreen(
                moduleType,
                actionType,
                navGraphBackStackEntry,
                navController,
                windowSize,
                resultRecipient,
                null,
                null,
                composer,
                WindowSize.STABLE_FLAG shl 12,
                192
            )
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        // A non-null scope means this call can be rerun; the rerun passes the original changed
        // value with its low bit set.
        val restartScope = composer.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope { restartComposer: GroupComposer, _: Int ->
                show(
                    backStackEntry,
                    restartComposer,
                    ChangedFlags.updateChangedFlags(changed or 1)
                )
            }
        }
    }

    private fun addModuleTypeArg(builder: NavArgumentBuilder) {
        builder.type = FensaRo.restoreSessionSerializer
    }

    private fun addActionTypeArg(builder: NavArgumentBuilder) {
        builder.type = FensaRo.cloudProviderSerializer
    }

    /**
     * Navigation arguments of this screen.
     */
    class DevicesScreenNavArgs(
        private val moduleType: RestoreSession,
        private val actionType: BackupMode
    ) {
        operator fun component1(): RestoreSession = moduleType

        operator fun component2(): BackupMode = actionType

        fun getModuleType(): RestoreSession = moduleType

        fun getActionType(): BackupMode = actionType

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DevicesScreenNavArgs) return false

            if (moduleType != other.moduleType) return false
            if (actionType != other.actionType) return false

            return true
        }

        override fun hashCode(): Int {
            var result: Int = moduleType.hashCode()
            result = 31 * result + actionType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NavArgs(moduleType=$moduleType, actionType=$actionType)"
        }
    }

    /**
     * Reads the navigation arguments of this screen from the given saved state handle.
     */
    fun fromSavedState(savedStateHandle: SavedStateHandle): DevicesScreenNavArgs {
        // Same rule as restore, but reading from the saved state handle.
        val moduleType =
            FensaRo.restoreSessionSerializer.readSavedState(savedStateHandle, "moduleType")
                ?: throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        val actionType =
            FensaRo.cloudProviderSerializer.readSavedState(savedStateHandle, "actionType")
                ?: throw RuntimeException("'actionType' argument is mandatory, but was not present!")
        return DevicesScreenNavArgs(moduleType = moduleType, actionType = actionType)
    }

    /**
     * Generates the navigation route for linking this screen
     * with the given arguments.
     */
    fun buildRoute(
        moduleType: RestoreSession,
        actionType: BackupMode
    ): Labeled =
        navRoute(
            "$baseRoute/${FensaRo.restoreSessionSerializer.serializeValue(moduleType)}/${
                FensaRo.cloudProviderSerializer.serializeValue(
                    actionType
                )
            }")
}
