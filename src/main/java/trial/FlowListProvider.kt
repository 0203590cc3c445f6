package trial

/** Loads the steps the trial paywall shows. */
interface FlowListProvider {
    suspend fun loadFlows(): List<Any>
}
