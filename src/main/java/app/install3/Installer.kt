package app.install3

import android.content.Context
import app.receiver.state.AppInstallRequest
import kotlinx.coroutines.flow.Flow

/**
 * Installs an app that another device offered, reporting its progress as install states.
 */
interface Installer {
    suspend fun install(
        context: Context,
        request: AppInstallRequest,
    ): Flow<AppInstallRequest.InstallStatus>
}
