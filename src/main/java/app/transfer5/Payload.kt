package app.transfer5

/**
 * Bytes compares its list contents for equality; Empty is one shared instance.
 */
sealed class Payload {
  data class Bytes(val data: List<Byte>) : Payload()

  object Empty : Payload()
}
