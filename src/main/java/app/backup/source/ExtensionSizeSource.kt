package app.backup.source

/** Total size in bytes of the files with each of the given extensions. */
interface ExtensionSizeSource {
    suspend fun calculate(extensions: Set<String>): Map<String, Long>
}
