package app.importer

/**
 * Takes the received items of one category (event) within a sharing session (syncData) and
 * times the work; stop gives the total time spent.
 */
interface Processor<E, in S> {
    fun start()

    suspend fun stop(): Long

    /** Waits until every item handed over has been processed. */
    suspend fun cancelAll()

    suspend fun run(event: E, syncData: S, inBackground: Boolean = false)
}
