package app.context

// Resumes a paused transfer when stored entries exist for the given transfer id.
suspend fun DataReceiverRepo.capabilityFilterJob(transferId: String) {
    val data = pauseResumeDb.fetchToken(transferId)
    if (data.isNotEmpty()) {
        // Start goes out before the stored entries are handed on for resuming.
        dispatchEvent(ReceiverMessage.Start)
        dispatchDataTransferPause(data)
    }
}
