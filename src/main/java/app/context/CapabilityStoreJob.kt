/*
 * Saves the given capabilities to the pause-resume store under the repository's current transfer
 * id.
 */
package app.context

import capability.Capability

suspend fun DataReceiverRepo.capabilityStoreJob(capabilityList: List<Capability>) {
    pauseResumeDb.saveEntries(capabilityList, transferId)
}
