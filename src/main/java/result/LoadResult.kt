package result

/**
 * One step of a load that is observed as a flow: Loading first, then Success with what was read.
 */
sealed interface LoadResult<out T> {

    data object Loading : LoadResult<Nothing>

    data class Success<out T>(val data: T) : LoadResult<T>
}
