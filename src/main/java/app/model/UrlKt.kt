package app.model

fun String.normalizeUrl(): String {
    val trimmed = trim()
    return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
        trimmed
    } else {
        "https://$trimmed"
    }
}
