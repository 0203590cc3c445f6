/*
 * Defines the events sent to the install view model; a request carries the context, application,
 * enabled flag and list slot.
 */
package com.zalrozo.beam.clone.presentation.pending.install_application

import android.content.Context
import app.receiver.state.AppInstallRequest

sealed interface InstallApplicationEvent {
    class InstallRequest(
        val context: Context,
        val enabled: Boolean,
        val application: AppInstallRequest,
        val slot: Int
    ) : InstallApplicationEvent
}
