/*
 * Names the feature screens and sections. @Keep stops shrinking from removing or renaming the
 * constants.
 */
package com.zalrozo.beam.contactscleaner.util

import androidx.annotation.Keep

@Keep
enum class CCFeatures {
    DUPLICATE_CONTACT_SCREEN,
    INCOMPLETE_CONTACT_SCREEN,
    MERGE_CONTACT_SCREEN,
    MANUAL_CONTACT_SCREEN,
    BACKUP_AND_RESTORE,
    RAW_CONTACTS_SCREEN
}
