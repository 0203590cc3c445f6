/*
 * Calls onDeleteFinished(true) only when the shared IntRef counter, read at run time, is above
 * zero.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import kotlin.jvm.internal.Ref

class PromptCheckCoroutine(private val count: Ref.IntRef, private val viewModel: OtherMediaViewModel) {
    fun run() {
        if (count.element > 0) viewModel.onDeleteFinished(true)
    }
}
