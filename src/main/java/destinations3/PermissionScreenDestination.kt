package destinations3

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgumentBuilder
import app.navigation.scope.DependencyContainer
import app.navigation5.NavBackStackEntry as ScreenScope
import app.navigation6.Labeled
import app.navigation.route.navRoute
import app.fensaro.FensaRo
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import navargs.NamedArgument
import app.permission.PermissionScreenProvider
import androidx.navigation.navArgument
import app.permission.ui2.PermissionScreen
import results.backNavigatorParameters
import runtime.ChangedFlags
import runtime.ComposeTracing
import runtime.GroupComposer

object PermissionScreenDestination : StateOwner {
    override val baseRoute: String = "permission_screen"
    /**
     * The required array is a path segment, while the other array and appType are query
     * parameters, so a route may leave them out.
     */
    private val routePattern = "$baseRoute/{requiredPermissionTypeArray}?otherPermissionTypeArray={otherPermissionTypeArray}&appType={appType}"

    /**
     * The navigation label.
     */
    override val label: String
        get() = routePattern

    /**
     * Reads the navigation arguments of this screen from the given bundle.
     */
    override fun restore(bundle: Bundle?): PermissionScreenNavArgs {
        // The required array and appType throw when absent. The other array is simply null when
        // absent.
        val requiredPermissionTypeArray =
            FensaRo.permissionTypesSerializer.readBundle(bundle, "requiredPermissionTypeArray") as Array<PermissionType>?
                ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, but was not present!")
        val otherPermissionTypeArray =
            FensaRo.permissionTypesSerializer.readBundle(bundle, "otherPermissionTypeArray") as Array<PermissionType>?
        val appType = FensaRo.appTypeSerializer.readBundle(bundle, "appType") as AppType?
            ?: throw RuntimeException("'appType' argument is not mandatory and not nullable but was not present!")
        return PermissionScreenNavArgs(
            requiredPermissionTypeArray = requiredPermissionTypeArray,
            otherPermissionTypeArray = otherPermissionTypeArray,
            appType = appType
        )
    }

    override val arguments: List<NamedArgument>
        get() = listOf(
            navArgument("requiredPermissionTypeArray") {
                addRequiredPermissionsArg(
                    this
                )
            },
            navArgument("otherPermissionTypeArray") {
                addOtherPermissionsArg(
                    this
                )
            },
            navArgument("appType") {
                addAppTypeArg(
                    this
                )
            }
        )

    override fun show(backStackEntry: ScreenScope, arg: GroupComposer, changed: Int) {
        var dirty = changed
        val composer = arg.startRestartGroup(-1395238814)
        // Zero in these bits means the caller gave no change state for backStackEntry, so the
        // composer is asked here: 4 if it changed, 2 if not.
        if ((dirty and 6) == 0) {
            dirty = (if (composer.changed(backStackEntry)) 4 else 2) or dirty
        }
        // The body is skipped only when the masked value equals 2 (unchanged, low bit clear) and
        // the composer allows skipping; otherwise it runs.
        if ((dirty and 3) != 2 || !composer.isSkipping()) {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                    -1395238814,
                    dirty,
                    -1,
                    "com.zalrozo.backup.restore.ui.ui.destinations.PermissionScreenDestination.Content (PermissionScreenDestination.kt:72)"
                )
            }
            // These casts throw if the scope holds a container or argument type other than the one
            // this screen expects.
            val container =
                backStackEntry.dependencies(composer, dirty and 14) as DependencyContainer
            val navArgs = backStackEntry.navArgs() as PermissionScreenNavArgs
            val requiredPermissionTypeArray = navArgs.getRequiredPermissionTypeArray()
            val otherPermissionTypeArray = navArgs.getOtherPermissionTypeArray()
            val appType = navArgs.getAppType()
            // The replace group wraps only the back navigator lookup, and its start and end calls
            // must stay paired.
            composer.startReplaceGroup(-1438511562)
            val backNavigatorParam = backNavigatorParameters<Boolean>(
                backStackEntry.destination(),
                Boolean::class.javaObjectType,
                backStackEntry.navController(),
                backStackEntry.navBackStackEntry(),
                composer,
                4672
            )
            composer.endReplaceGroup()
            PermissionScreen(
                requiredPermissionTypeArray,
                otherPermissionTypeArray,
                appType,
                backNavigatorParam,
                container.resolve(PermissionScreenProvider::class, false) as PermissionScreenProvider,
                composer,
                0,
                0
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

    /**
     * This must use the same serializer that restore, fromSavedState and buildRoute use for this
     * name.
     */
    private fun addRequiredPermissionsArg(builder: NavArgumentBuilder) {
        builder.type = FensaRo.permissionTypesSerializer
    }

    /**
     * Nullable with a null default, so routes and bundles may omit this array.
     */
    private fun addOtherPermissionsArg(builder: NavArgumentBuilder) {
        builder.type = FensaRo.permissionTypesSerializer
        builder.nullable = true
        builder.defaultValue = null
    }

    /**
     * A route without appType falls back to AppType.DEFAULT, which matches the default in
     * buildRoute.
     */
    private fun addAppTypeArg(builder: NavArgumentBuilder) {
        builder.type = FensaRo.appTypeSerializer
        builder.defaultValue = AppType.DEFAULT
    }

    /**
     * Navigation arguments of this screen.
     */
    class PermissionScreenNavArgs(
        private val requiredPermissionTypeArray: Array<PermissionType>,
        private val otherPermissionTypeArray: Array<PermissionType>?,
        private val appType: AppType
    ) {
        fun getRequiredPermissionTypeArray(): Array<PermissionType> = requiredPermissionTypeArray

        fun getOtherPermissionTypeArray(): Array<PermissionType>? = otherPermissionTypeArray

        fun getAppType(): AppType = appType

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PermissionScreenNavArgs) return false

            if (requiredPermissionTypeArray != other.requiredPermissionTypeArray) return false
            if (otherPermissionTypeArray != other.otherPermissionTypeArray) return false
            if (appType != other.appType) return false

            return true
        }

        override fun hashCode(): Int {
            // Arrays hash by content, so arrays with equal elements give equal hashes. A null
            // other array contributes 0.
            var result: Int = requiredPermissionTypeArray.contentHashCode()
            result = 31 * result + (otherPermissionTypeArray?.contentHashCode() ?: 0)
            result = 31 * result + appType.hashCode()
            return result
        }

        override fun toString(): String {
            // contentToString lists the elements, and prints null for a missing other array.
            return "NavArgs(requiredPermissionTypeArray=${requiredPermissionTypeArray.contentToString()}, otherPermissionTypeArray=${otherPermissionTypeArray.contentToString()}, appType=$appType)"
        }
    }

    /**
     * Reads the navigation arguments of this screen from the given saved state handle.
     */
    fun fromSavedState(savedStateHandle: SavedStateHandle): PermissionScreenNavArgs {
        // Same rules as restore, but reading from the saved state handle.
        val requiredPermissionTypeArray =
            FensaRo.permissionTypesSerializer.readSavedState(savedStateHandle, "requiredPermissionTypeArray") as Array<PermissionType>?
                ?: throw RuntimeException("'requiredPermissionTypeArray' argument is mandatory, but was not present!")
        val otherPermissionTypeArray =
            FensaRo.permissionTypesSerializer.readSavedState(savedStateHandle, "otherPermissionTypeArray") as Array<PermissionType>?
        val appType = FensaRo.appTypeSerializer.readSavedState(savedStateHandle, "appType") as AppType?
            ?: throw RuntimeException("'appType' argument is not mandatory and not nullable but was not present!")
        return PermissionScreenNavArgs(
            requiredPermissionTypeArray = requiredPermissionTypeArray,
            otherPermissionTypeArray = otherPermissionTypeArray,
            appType = appType
        )
    }

    /**
     * Generates the navigation route for linking this screen
     * with the given arguments.
     */
    fun buildRoute(
        requiredPermissionTypeArray: Array<PermissionType>,
        otherPermissionTypeArray: Array<PermissionType>? = null,
        appType: AppType = AppType.DEFAULT
    ): Labeled =
        navRoute(
            "$baseRoute/${FensaRo.permissionTypesSerializer.serializeValue(requiredPermissionTypeArray)}?otherPermissionTypeArray=${FensaRo.permissionTypesSerializer.serializeValue(otherPermissionTypeArray)}&appType=${
                FensaRo.appTypeSerializer.serializeValue(appType)
            }")
}
