package app.context

import app.capability.Capability

suspend fun DataReceiverRepo.capabilityStoreJob(capabilityList: List<Capability>) {
    // Entries are stored under the repository's own transferId, not a passed-in id.
    pauseResumeDb.saveEntries(capabilityList, transferId)
}
