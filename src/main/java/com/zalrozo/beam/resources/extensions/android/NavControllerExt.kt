/*
 * Passes results between screens: setResultAndPop stores a value under a key in the previous back
 * stack entry's saved state and then pops, and ObserveResult watches that key on the current entry
 * and calls back with each non-null value.
 */
package com.zalrozo.beam.resources.extensions.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavController
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun <T> NavController.ObserveResult(
    resultKey: String,
    onResult: (T) -> Unit,
) {
    val backStackEntry = currentBackStackEntry ?: return
    // Read at each emission, so the newest callback runs without restarting the collection.
    val currentOnResult by rememberUpdatedState(onResult)

    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(true) {
        backStackEntry.savedStateHandle
            .getStateFlow(resultKey, null as T?)
            .onEach { result ->
                if (result != null) {
                    currentOnResult(result)
                }
            }
            .distinctUntilChanged()
            .launchIn(coroutineScope)
    }
}

fun NavController.setResultAndPop(key: String, result: Any): Boolean {
    previousBackStackEntry?.apply {
        // Written before popping so the screen returned to finds it; without a previous entry
        // nothing is stored, but the pop still runs.
        savedStateHandle[key] = result
    }
    return popBackStack()
}
