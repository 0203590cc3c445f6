/*
 * Holds a single reusable composable for lazy-grid items that renders a medium spacer and nothing
 * that depends on the item scope.
 */
package app.grid3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.components3.mediumSpacer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

object MediaListLmpSingletons {
        /**
         * Created once and shared by every caller; its key integer differs from the one in
         * MediaListLmlSingletons.
         */
        val composableLambda: Function3<*, *, *, *> = composableLambdaInstance(
            -216469036,
            false,
            @Composable { item: LazyGridItemScope ->
                MediaListLmpLambda.renderItem(item)
            }
        )

    private object MediaListLmpLambda {
        @Composable
        fun renderItem(item: LazyGridItemScope) {
            mediumSpacer()
        }
    }
}
