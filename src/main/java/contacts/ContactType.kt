package contacts

/**
 * What a colored item on the contact screens stands for; each has its own color list.
 */
enum class ContactType {
    CONTACT,
    PHONE,
    EMAIL,
    ADDRESS
}
