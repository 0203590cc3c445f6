package utils

import android.content.Context

import r6.a_2

/**
 * A top-level delegate, so every access goes through one store named contacts_cleaner_pref.
 */
val Context.dataStore by a_2.b(
    name = "contacts_cleaner_pref",
)
