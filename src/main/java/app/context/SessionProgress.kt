package app.context

import app.capability.Capability
import app.transfer5.CapabilityState

// A category's start (with its total) and end, as the senders announce them to the session.

suspend fun SharingSession.startProgress(capability: Capability, total: Long) =
    onCapabilityStateChanged(CapabilityState.Start(capability, total))

suspend fun SharingSession.finishProgress(capability: Capability) =
    onCapabilityStateChanged(CapabilityState.Completed(capability, 0))

suspend fun SharingSession.storeBookmarkProgress(capability: Capability, total: Long) = startProgress(capability, total)

suspend fun SharingSession.resetBookmarkProgress(capability: Capability) = finishProgress(capability)

suspend fun SharingSession.startCapability(capability: Capability, totalItems: Int) = startProgress(capability, totalItems.toLong())

suspend fun SharingSession.completeCapability(capability: Capability) = finishProgress(capability)
