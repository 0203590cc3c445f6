/*
 * Groups a header with its items; rows simply returns data unchanged.
 */
package grid.header

data class GridWithHeader<T>(
    val header: Header,
    val data: List<T>
){
    val rows: List<T>
        get() = data
}
