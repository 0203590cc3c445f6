package app.packages.api

/** Opens an installed app by its package name; where it is missing, its store page if asked. */
interface AppLaunchService {
    fun openApp(packageName: String, openStoreIfMissing: Boolean)
}
