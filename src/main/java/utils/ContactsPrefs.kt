/*
 * Gives Context a preferences DataStore that is stored under the name contacts_cleaner_pref.
 */
package utils

import android.content.Context

import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore by preferencesDataStore(
    name = "contacts_cleaner_pref",
)
