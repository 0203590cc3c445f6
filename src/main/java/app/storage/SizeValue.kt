/*
 * Three ways to report a size, each carrying a byte count.
 */
package app.storage

sealed interface SizeValue {
   class ExactSize(val bytes: Long): SizeValue
   class EstimatedSize(val bytes: Long): SizeValue
   class DefaultSize(val bytes: Long = 0L): SizeValue
}
