package app.account

// Event Data Model
data class Event2(
    val name: String,
    val module: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val parameters: Map<String, Any> = emptyMap()
) {
    /** An event named [event] under [key] (the module or network it concerns), timed now. */
    constructor(event: String, key: String) : this(name = event, module = key)

    /**
     * Prints the name "Event"; timeStamp defaults to the construction time in milliseconds.
     */
    override fun toString(): String =
        "Event(name=$name, module=$module, timeStamp=$timeStamp, parameters=$parameters)"
}
