/*
 * Adapts a no-argument lambda to Function0 by calling it on invoke.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

/**
 * Generated callback trampoline.
 */
class UnitCallbackWrapper(
    private val callback: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        callback()
    }
}
