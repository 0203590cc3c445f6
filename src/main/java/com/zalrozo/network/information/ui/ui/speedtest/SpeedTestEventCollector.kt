/*
 * Sends a Navigate command's destination to onNavigate and a NavigateBack command to
 * onNavigateBack, ignoring any other command.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import app.ui.util.NavigationCommand

internal suspend fun SpeedTestEventCollector(
    event: NavigationCommand,
    onNavigate: (Any?) -> Unit,
    onNavigateBack: () -> Unit
) {
    if (event is NavigationCommand.Navigate) {
        onNavigate(event.destination)
    } else if (event is NavigationCommand.NavigateBack) onNavigateBack()
}
