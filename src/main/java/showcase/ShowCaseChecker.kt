package showcase

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers which screen intros (showcases) the user has already seen. Each intro has its own key;
 * an intro is shown until it is marked as shown, and the mark survives restarts.
 */
@Singleton
class ShowCaseChecker @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * True while the intro with this key has not been marked as shown.
     */
    fun shouldShow(key: String): Boolean = !preferences.getBoolean(key, false)

    /**
     * Records that the intro with this key was shown, so shouldShow returns false from now on.
     */
    fun markShown(key: String) {
        preferences.edit().putBoolean(key, true).apply()
    }

    /**
     * Same as markShown.
     */
    fun markAsShown(key: String) = markShown(key)

    private companion object {
        const val PREFERENCES_NAME = "showcase_checker"
    }
}
