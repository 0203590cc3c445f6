/*
 * Binds the processing screen to a route with four required path segments and three optional query
 * parameters, and converts between that route and NavArgs. createRoute serializes each value with
 * a nav type chosen per argument. getArgumentsFromBundle and fromSavedStateHandle decode with the
 * same types and keys, so the names in route, arguments, both readers and createRoute must stay in
 * step. The defaults for deviceKey, actionType and backupFileUrl are repeated in the arguments
 * list, in NavArgs and in createRoute. Content forwards the decoded NavArgs together with a
 * resolved WindowSize.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.fensaro.NavTypes
import com.zalrozo.backup.restore.ui.ui.processing.ProcessingScreen
import app.ui2.BackupMode
import app.ui2.BackupRecord
import app.ui2.RestoreSession
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import destinations2.TypedDestination
import scope.DestinationScope
import app.navigation6.Labeled
import app.navigation.route.navRoute
import ui.WindowSize

object ProcessingScreenDestination : TypedDestination {
    public override val baseRoute: String = "processing_screen"

    /**
     * Path segments are positional and required. deviceKey, actionType and backupFileUrl go in the
     * query string, where they fall back to the defaults declared in arguments.
     */
    public override val route: String =
        baseRoute +
                "/{descriptionRes}/{successRes}/{backupType}/{moduleType}?deviceKey={deviceKey}&actionType={actionType}&backupFileUrl={backupFileUrl}"

    /**
     * The list is rebuilt on each read. Its order differs from the route's order because each
     * entry is matched to its placeholder by name, not by position.
     */
    public override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("descriptionRes") {
                    type = DestinationsIntNavType
                },
                navArgument("successRes") {
                    type = DestinationsIntNavType
                },
                navArgument("deviceKey") {
                    // Nullable with a null default, so a route without a deviceKey still matches
                    // and reads back as null.
                    type = DestinationsIntNavType
                    nullable = true
                    defaultValue = null
                },
                navArgument("backupType") {
                    type = NavTypes.backupRecordSerializer
                },
                navArgument("moduleType") {
                    type = NavTypes.restoreSessionSerializer
                },
                navArgument("actionType") {
                    type = NavTypes.cloudProviderSerializer
                    // Same default as NavArgs.actionType and as createRoute's parameter.
                    defaultValue = BackupMode.RESTORE
                },
                navArgument("backupFileUrl") {
                    type = DestinationsStringNavType
                    nullable = true
                    defaultValue = null
                },
            )

    @Composable
    public override fun DestinationScope.Content() {
        // The values below are passed positionally, so their order must match ProcessingScreen's
        // parameter order.
        val args = requireArgs<NavArgs>()
        val windowSize = asDependencyContainer().resolve(WindowSize::class)
        ProcessingScreen(
            navScope,
            windowSize,
            args.descriptionRes,
            args.successRes,
            args.deviceKey,
            args.backupType,
            args.moduleType,
            args.actionType,
            args.backupFileUrl,
        )
    }

    /**
     * Reads the values in the route's order and throws a RuntimeException naming the first
     * required value that is absent. deviceKey and backupFileUrl may come back null.
     */
    public override fun getArgumentsFromBundle(bundle: Bundle): NavArgs {
        val registryBundle = bundle
        val descriptionResValue = DestinationsIntNavType.get(registryBundle, "descriptionRes")
        if (descriptionResValue == null) {
            throw RuntimeException("'descriptionRes' argument is mandatory, but was not present!")
        }
        val successResValue = DestinationsIntNavType.get(registryBundle, "successRes")
        if (successResValue == null) {
            throw RuntimeException("'successRes' argument is mandatory, but was not present!")
        }
        val deviceKeyValue = DestinationsIntNavType.get(registryBundle, "deviceKey")
        val backupTypeValue = NavTypes.backupRecordSerializer.get(registryBundle, "backupType")
        if (backupTypeValue == null) {
            throw RuntimeException("'backupType' argument is mandatory, but was not present!")
        }
        val moduleTypeValue = NavTypes.restoreSessionSerializer.get(registryBundle, "moduleType")
        if (moduleTypeValue == null) {
            throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        }
        // actionType has a default in arguments, but a null read is still fatal because
        // NavArgs.actionType is non-null.
        val actionTypeValue = NavTypes.cloudProviderSerializer.get(registryBundle, "actionType")
        if (actionTypeValue == null) {
            throw RuntimeException("'actionType' argument is not mandatory and not nullable but was not present!")
        }
        val backupFileUrlValue = DestinationsStringNavType.get(registryBundle, "backupFileUrl")
        return NavArgs(
            descriptionRes = descriptionResValue,
            successRes = successResValue,
            deviceKey = deviceKeyValue,
            backupType = backupTypeValue,
            moduleType = moduleTypeValue,
            actionType = actionTypeValue,
            backupFileUrl = backupFileUrlValue,
        )
    }

    /**
     * Applies the same decoding and the same checks as getArgumentsFromBundle, but reads from a
     * SavedStateHandle.
     */
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val descriptionResValue = DestinationsIntNavType.get(savedStateHandle, "descriptionRes")
        if (descriptionResValue == null) {
            throw RuntimeException("'descriptionRes' argument is mandatory, but was not present!")
        }
        val successResValue = DestinationsIntNavType.get(savedStateHandle, "successRes")
        if (successResValue == null) {
            throw RuntimeException("'successRes' argument is mandatory, but was not present!")
        }
        val deviceKeyValue = DestinationsIntNavType.get(savedStateHandle, "deviceKey")
        val backupTypeValue = NavTypes.backupRecordSerializer.get(savedStateHandle, "backupType")
        if (backupTypeValue == null) {
            throw RuntimeException("'backupType' argument is mandatory, but was not present!")
        }
        val moduleTypeValue = NavTypes.restoreSessionSerializer.get(savedStateHandle, "moduleType")
        if (moduleTypeValue == null) {
            throw RuntimeException("'moduleType' argument is mandatory, but was not present!")
        }
        val actionTypeValue = NavTypes.cloudProviderSerializer.get(savedStateHandle, "actionType")
        if (actionTypeValue == null) {
            throw RuntimeException("'actionType' argument is not mandatory and not nullable but was not present!")
        }
        val backupFileUrlValue = DestinationsStringNavType.get(savedStateHandle, "backupFileUrl")
        return NavArgs(
            descriptionRes = descriptionResValue,
            successRes = successResValue,
            deviceKey = deviceKeyValue,
            backupType = backupTypeValue,
            moduleType = moduleTypeValue,
            actionType = actionTypeValue,
            backupFileUrl = backupFileUrlValue,
        )
    }

    /**
     * Its defaults match the optional query parameters, so a NavArgs built in code agrees with the
     * defaults the route declares for values it omits.
     */
    public data class NavArgs(
        public val descriptionRes: Int,
        public val successRes: Int,
        public val deviceKey: Int? = null,
        public val backupType: BackupRecord,
        public val moduleType: RestoreSession,
        public val actionType: BackupMode = BackupMode.RESTORE,
        public val backupFileUrl: String? = null,
    ) {
        /**
         * Ints and nullable fields are compared with ==, while backupType, moduleType and
         * actionType are compared with ===. Those three therefore count as equal only when they
         * are the same instance.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavArgs) return false
            if (descriptionRes != other.descriptionRes) return false
            if (successRes != other.successRes) return false
            if (deviceKey != other.deviceKey) return false
            if (backupType !== other.backupType) return false
            if (moduleType !== other.moduleType) return false
            if (actionType !== other.actionType) return false
            if (backupFileUrl != other.backupFileUrl) return false
            return true
        }

        /**
         * Folds the fields in declaration order with a multiplier of 31, counting null as 0. For
         * example, descriptionRes 1, successRes 2 and a null deviceKey give 31*1+2 = 33, then
         * 31*33+0 = 1023, before the object fields are folded in.
         */
        override fun hashCode(): Int {
            var _hashCode = descriptionRes.hashCode()
            _hashCode = 31 * _hashCode + successRes.hashCode()
            _hashCode = 31 * _hashCode + (deviceKey?.hashCode() ?: 0)
            _hashCode = 31 * _hashCode + (backupType.hashCode())
            _hashCode = 31 * _hashCode + (moduleType.hashCode())
            _hashCode = 31 * _hashCode + (actionType.hashCode())
            _hashCode = 31 * _hashCode + (backupFileUrl?.hashCode() ?: 0)
            return _hashCode
        }

        public override fun toString(): String = "NavArgs(descriptionRes=${descriptionRes}, successRes=${successRes}, deviceKey=${deviceKey}, backupType=${backupType}, moduleType=${moduleType}, actionType=${actionType}, backupFileUrl=${backupFileUrl})"
    }

    /**
     * The defaults match NavArgs and the arguments list, so a caller can supply only the four
     * required path values plus successRes's peers.
     */
    public fun createRoute(
        descriptionRes: Int,
        successRes: Int,
        deviceKey: Int? = null,
        backupType: BackupRecord,
        moduleType: RestoreSession,
        actionType: BackupMode = BackupMode.RESTORE,
        backupFileUrl: String? = null,
    ): Labeled {
        val descriptionResValue = DestinationsIntNavType.serializeValue(descriptionRes)
        val successResValue = DestinationsIntNavType.serializeValue(successRes)
        // deviceKey is serialized even when null, and the query string below always writes all
        // three keys.
        val deviceKeyValue = DestinationsIntNavType.serializeValue(deviceKey)
        val backupTypeValue = NavTypes.backupRecordSerializer.serializeValue(backupType)
        val moduleTypeValue = NavTypes.restoreSessionSerializer.serializeValue(moduleType)
        val actionTypeValue = NavTypes.cloudProviderSerializer.serializeValue(actionType)
        // Unlike the other calls, the string type is also given the argument name.
        val backupFileUrlValue = DestinationsStringNavType.serializeValue("backupFileUrl", backupFileUrl)
        // Values follow the route template's order. With serialized path values D, S, B and M and
        // query values K, A and U, navRoute receives
        // "processing_screen/D/S/B/M?deviceKey=K&actionType=A&backupFileUrl=U".
        return navRoute(baseRoute +
                "/$descriptionResValue/$successResValue/$backupTypeValue/$moduleTypeValue?deviceKey=$deviceKeyValue&actionType=$actionTypeValue&backupFileUrl=$backupFileUrlValue")
    }
}
