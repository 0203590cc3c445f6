package app.settings

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.datastore.KEY_FLAG_B
import app.datastore.KEY_FLAG_C
import app.datastore.KEY_FLAG_D
import app.datastore.KEY_FIRST_SCANNED
import app.datastore.flagDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Each flag is a Boolean in flagDataStore; an unset key reads as false.
 */
class FlagPreferencesRepository(context: Context) : FlagPreferences {

    private val dataStore = context.flagDataStore

    override suspend fun setFlagC(enabled: Boolean) {
        // edit writes the change atomically and suspends until it is stored.
        dataStore.edit { prefs ->
            prefs[KEY_FLAG_C] = enabled
        }
    }

    override suspend fun setFlagB(enabled: Boolean) {
        dataStore.edit { prefs ->
            prefs[KEY_FLAG_B] = enabled
        }
    }

    override suspend fun setFlagD(enabled: Boolean) {
        dataStore.edit { prefs ->
            prefs[KEY_FLAG_D] = enabled
        }
    }

    override fun flowFlagD(): Flow<Boolean> {
        // This emits again whenever any stored preference changes, so the same value can repeat.
        return dataStore.data.map { prefs ->
            prefs[KEY_FLAG_D] ?: false
        }
    }

    override fun flowFlagC(): Flow<Boolean> {
        return dataStore.data.map { prefs ->
            prefs[KEY_FLAG_C] ?: false
        }
    }

    override fun flowFlagB(): Flow<Boolean> {
        return dataStore.data.map { prefs ->
            prefs[KEY_FLAG_B] ?: false
        }
    }

    /** Once this process has stored the first scan, that value wins over what the store last emitted. */
    override fun hasFirstScannedFlow(): Flow<Boolean> = dataStore.data.map { prefs -> prefs[KEY_FIRST_SCANNED] ?: false }
        .combine(firstScannedHere) { stored, here -> here ?: stored }

    override suspend fun setFirstScanned(done: Boolean) {
        dataStore.edit { prefs -> prefs[KEY_FIRST_SCANNED] = done }
        firstScannedHere.value = done
    }

    private companion object {
        /**
         * The first-scan flag as this process last stored it. A reader of the store whose first read overlaps the write
         * (DataStore 1.1.1 reads unlocked, takes the write's version with the old file and then drops that write's
         * value) would otherwise keep "not scanned" until the store is read again.
         */
        val firstScannedHere = MutableStateFlow<Boolean?>(null)
    }
}
