package app.transfer

object UniqueFileNames {
    fun uniqueName(name: String): String {
        return timestampedName(name)
    }

    // Inserts the current time in milliseconds before the extension
    fun timestampedName(name: String): String {
        if (!name.contains('.')) return name + "_" + System.currentTimeMillis()
        return name.substringBeforeLast(".") + "_" + System.currentTimeMillis() + "." + name.substringAfterLast(
            "."
        )
    }
}
