/*
 * Pairs an object's string id with its size as a Long.
 */
package app.transfer5

data class CurrentObjectDetail(
  val id: String,
  val size: Long,
)
