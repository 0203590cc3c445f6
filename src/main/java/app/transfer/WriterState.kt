package app.transfer

/** A file writer's state: nothing open, taking data, or done with the file. */
enum class WriterState {
    EMPTY,
    DATA,
    FULL,
}
