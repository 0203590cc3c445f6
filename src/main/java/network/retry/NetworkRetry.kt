/*
 * Polls a network request until it yields a success whose value passes the predicate. It returns
 * that value, or null once the timeout runs out first.
 */
package network.retry

import com.zalrozo.common.util.NetworkRequest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

class NetworkRetry {

    suspend fun <T> awaitRequest(
        timeout: Duration = 30.seconds,
        interval: Duration = 5.seconds,
        request: suspend () -> Flow<NetworkRequest<T>>,
        predicate: (T) -> Boolean
    ): T? {
        // With the defaults, suppose every attempt settles at once but fails or is rejected.
        // Attempts then run at 0, 5, 10, 15, 20 and 25 seconds, and the 30-second timeout cancels
        // the last wait, so the result is null.
        return withTimeoutOrNull(timeout) {
            var response: T? = null
            // request is called again on every pass, so each retry gets a fresh flow.
            while (isActive && response == null) {
                val requests = request()
                val result =
                    try {
                        // This suspends until the flow's first non-loading emission, so a flow
                        // that only emits loading results waits until the timeout.
                        requests.first { it !is NetworkRequest.LoadingResult }
                    } catch (e: NoSuchElementException) {
                        // the flow ended without a settled result
                        NetworkRequest.Failed(errorCode = null, errorBody = e.message)
                    }

                when (result) {
                    is NetworkRequest.Success -> {
                        val value = result.value
                        when (predicate(value)) {
                            true -> response = value
                            false -> delay(interval)
                        }
                    }
                    else -> delay(interval)
                }
            }
            response
        }
    }
}
