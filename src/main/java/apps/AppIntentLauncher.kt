package apps

/**
 * Opens another installed app by its package name.
 */
interface AppIntentLauncher {
    /** Starts the launcher activity of [packageName]; [newTask] starts it in a task of its own. */
    fun launch(packageName: String, newTask: Boolean)
}
