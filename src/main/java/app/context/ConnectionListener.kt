package app.context

/** Takes the peer's connection requests, which the sender answers outside its event stream. */
fun interface ConnectionListener {
    fun accept(event: SourceEvent)
}
