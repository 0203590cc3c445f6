package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/** The app's switches, one Boolean each (FlagPreferencesRepository reads and writes them). */
val Context.flagDataStore by preferencesDataStore(name = "flag_preferences")

val KEY_FLAG_B = booleanPreferencesKey("flag_b")
val KEY_FLAG_C = booleanPreferencesKey("flag_c")
val KEY_FLAG_D = booleanPreferencesKey("flag_d")
val KEY_FIRST_SCANNED = booleanPreferencesKey("has_first_scanned")
