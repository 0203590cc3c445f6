package destinations3

/** The permission screen, whose Boolean result (all granted or not) the backup's file selection waits for. */
typealias SelectionResultDestination = PermissionScreenDestination
