package app.navigation6

/** Which navigation host engine a registry of destinations belongs to. */
enum class EngineType {
    DEFAULT,
}
