package app.launch

import android.content.SharedPreferences
import app.account.DataState
import app.config3.AppConfiguration
import com.zalrozo.beam.core.data.network.api.CoreApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The launch data from the backend's app configuration: a failed call is the splash's network
 * error. The configuration carries no version rule, so no update is required; the consent is
 * required until the user has accepted it (the splash's stored consent flag, set when loaded and
 * cleared on Continue).
 */
class BackendLaunchDataSource(
    private val api: CoreApiService,
    private val configuration: AppConfiguration,
    private val preferences: SharedPreferences,
) : LaunchDataSource {

    override fun load(): Flow<DataState<LaunchData>> = flow {
        emit(DataState(loading = true))
        val info = configuration.applicationInfo
        val loaded = runCatching {
            api.configuration(platform = "android", appPackage = info.applicationId, versionNumber = info.version)
        }
        emit(
            if (loaded.isSuccess) {
                DataState(data = LaunchData(updateRequired = false, consentRequired = preferences.getBoolean(KEY_CONSENT_REQUIRED, true)))
            } else {
                DataState(error = true)
            }
        )
    }

    private companion object {
        const val KEY_CONSENT_REQUIRED = "consent_required"
    }
}
