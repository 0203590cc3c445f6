package events

/**
 * The body of a message from the desktop app (remote code, hashes, receiver status). The
 * message's type string tells which one it is.
 */
interface CapabilityEvents
