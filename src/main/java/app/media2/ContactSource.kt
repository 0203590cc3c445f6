package app.media2

/**
 * Which contacts table a count reads: aggregated contacts, or raw contacts that belong to one.
 */
enum class ContactSource {
    CONTRACT_CONTACT,
    RAW_CONTACTS
}
