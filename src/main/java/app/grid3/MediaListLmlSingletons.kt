/*
 * Supplies one shared composable lazy-grid item lambda that draws only a medium spacer and leaves
 * its item scope unused.
 */
package app.grid3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.components3.mediumSpacer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

object MediaListLmlSingletons {
        /**
         * Built once when the object is first used and reused after that, with the integer as the
         * key given to composableLambdaInstance.
         */
        val composableLambda: Function3<*, *, *, *> = composableLambdaInstance(
            1904879142,
            false,
            @Composable { item: LazyGridItemScope ->
                MediaListLmlLambda.renderItem(item)
            }
        )

    private object MediaListLmlLambda {
        @Composable
        fun renderItem(item: LazyGridItemScope) {
            mediumSpacer()
        }
    }
}
