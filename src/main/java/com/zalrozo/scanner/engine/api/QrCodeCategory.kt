package com.zalrozo.scanner.engine.api

import androidx.annotation.Keep

/**
 * Category of a QR code's content.
 */
@Keep
enum class QrCodeCategory {
    VCARD,
    TEXT,
    URL,
    WIFI,
    SOCIAL_MEDIA,
    EMAIL,
    PHONE_NUMBER,
    APP_LINK,
    LOCATION,
    CALENDAR_EVENT,
    UNKNOWN
}
