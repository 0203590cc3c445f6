package com.zalrozo.scanner.ui.ui.simple

import app.scan.ScanResult

/** What the user did on a scan result screen. */
sealed interface LinksEvent {
    data object BackEvent : LinksEvent
    data class CategoryOpenedEvent(val item: ScanResult) : LinksEvent
    data class ItemOpenedEvent(val item: ScanResult) : LinksEvent
    data class ItemClickedEvent(val item: ScanResult) : LinksEvent
}

/** A short message for the user. */
sealed interface ToastEvent {
    val message: String

    data class Message(override val message: String) : ToastEvent
}
