package com.zalrozo.backup.restore.ui.ui.desktop.detected

sealed interface DeviceDetectedUiEvent {
    /** Pair with the desktop that showed this activation code. */
    data class NotifyDesktop(val activationCode: String) : DeviceDetectedUiEvent
}
