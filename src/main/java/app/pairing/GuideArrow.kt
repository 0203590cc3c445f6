package app.pairing

/** Where a pairing guide step points. */
enum class GuideArrow {
    LAUNCH_BACKUP, ADD_DEVICE
}
