package com.aomta.data.migration.api.model

/**
 * How applications are offered in a phone-to-phone transfer: with their sizes, or as a list only.
 */
enum class APKTransferMode {
    APK_MODE_SIZE,
    APK_MODE_LIST
}
