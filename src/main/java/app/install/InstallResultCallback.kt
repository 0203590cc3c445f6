package app.install

import result.InstallResult

/**
 * Receives the result of the current install session (see app.core.SharedValueHolder).
 */
interface InstallResultCallback {
    fun onResult(result: InstallResult)

    fun onError(error: Throwable)
}
