/*
 * Holds two cached composable lambdas that take a lazy item scope (unused), a Composer and a
 * changed bitmask. Each runs its body unless the changed bits and composer.skipping allow
 * skipping, in which case it skips to the end of its group. While tracing is on, the body is
 * wrapped in start and end trace events keyed by the lambda's own number. The first lambda draws
 * the recommendations heading and the second a divider.
 */
package app.battery.constants

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.Modifier
import app.compose.runtime.ComposableLambdas
import app.resources.DimensionResources
import app.resources3.DimenIds
import app.tutorial2.DividerLine
import com.zalrozo.battery.optimizer.ui.life.BatteryLifeScreens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.foundation.lazy.LazyItemScope as c_2

object BatteryLifeComposables {
    /**
     * Created once through ComposableLambdas.lambdaInstance with tracked = false, and its key is
     * the same number passed to traceEventStart.
     */
    val batteryLifeContent: Function3<c_2, Composer, Int, Unit> = ComposableLambdas.lambdaInstance(
        key = -886827086,
        tracked = false
    ) { _: c_2, composer: Composer, changed: Int ->
        if ((changed and 0b10001) != 0b10000 || !composer.skipping) {
            // P and O share the same isTraceInProgress() guard, so each P is closed by an O after the body.
            if (isTraceInProgress()) traceEventStart(-886827086, changed, -1, "com.zalrozo.battery.optimizer.ui.life.ComposableSingletons\$BatteryLifeKt.lambda\$-886827086.<anonymous> (BatteryLife.kt:184)")
            // The heading gets 0 as its own changed flags.
            BatteryLifeScreens.RecommendationsHeading(composer, 0)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            // Reached only when changed has bit 0b10000 set and bit 0b00001 clear (for example
            // changed = 16) and composer.skipping returns true.
            composer.skipToGroupEnd()
        }
    }

    val itemLambda: Function3<c_2, Composer, Int, Unit> = ComposableLambdas.lambdaInstance(
        key = -308060941,
        tracked = false
    ) { _: c_2, composer: Composer, changed: Int ->
        if ((changed and 0b10001) != 0b10000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(-308060941, changed, -1, "com.zalrozo.battery.optimizer.ui.life.ComposableSingletons\$BatteryLifeKt.lambda\$-308060941.<anonymous> (BatteryLife.kt:196)")
            // The 24dp value is read from resources during composition, so the composer must be
            // passed to DimensionResources.dimension.
            DividerLine(
                modifier = f_2.k(g_2.h(
                    Modifier,
                    0.0f, 1, null), 0.0f,
                    DimensionResources.dimension(DimenIds.dp_24, composer, 0), 1, null
                ),
                backgroundColor = 0L, false, 0.0f, composer, 0, 14
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            // Same skip rule as the first lambda.
            composer.skipToGroupEnd()
        }
    }
}
