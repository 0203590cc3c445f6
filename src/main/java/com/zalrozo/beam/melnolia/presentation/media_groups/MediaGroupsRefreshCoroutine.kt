/*
 * A suspend function of a coroutine scope that calls the view model's loadHeader once on each
 * invocation.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import kotlinx.coroutines.CoroutineScope

class MediaGroupsRefreshCoroutine(private val vm: MediaGroupsVM) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.loadHeader()
    }
}
