package app.permission.models

/**
 * GRANT: still to be asked through the system prompt; SETTINGS: only the settings screen can grant
 * it now; GRANTED: held.
 */
enum class PermissionStatus { GRANT, SETTINGS, GRANTED }
