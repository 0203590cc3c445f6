/*
 * Pairs a header with a list of items, but only the items are readable from outside.
 */
package app.grid

data class GridWithHeader<T>(private val header: Header, private val data: List<T>){
    val items:List<T> get() = data
}
