package platform

import android.content.Context
import installer.NotInitializedException

/**
 * Hands out the installer's application context, or throws NotInitializedException before init.
 */
object ContextGuard {
    @Throws(NotInitializedException::class)
    fun requireContext(context: Context?): Context = context ?: throw NotInitializedException()
}
