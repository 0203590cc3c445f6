package app.battery.constants

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.Modifier
import app.compose.runtime.ComposableLambdas
import app.resources.DimensionResources
import app.resources3.DimenIds
import app.tutorial2.DividerLine
import com.zalrozo.battery.optimizer.ui.life.BatteryLifeScreens
import k2.l_2
import k2.o_2
import o1.c_2

object BatteryLifeComposables {
    /**
     * The key also appears in the P call below; keep the two in step.
     */
    val batteryLifeContent: Function3<c_2, l_2, Int, Unit> = ComposableLambdas.lambdaInstance(
        key = -886827086,
        tracked = false
    ) { _: c_2, composer: l_2, changed: Int ->
        if ((changed and 0b10001) != 0b10000 || !composer.c()) {
            // P and O share the same o_2.H() guard, so each P is closed by an O after the body.
            if (o_2.H()) o_2.P(-886827086, changed, -1, "com.zalrozo.battery.optimizer.ui.life.ComposableSingletons\$BatteryLifeKt.lambda\$-886827086.<anonymous> (BatteryLife.kt:184)")
            BatteryLifeScreens.RecommendationsHeading(composer, 0)
            if (o_2.H()) o_2.O()
        } else {
            // Reached only when changed has bit 0b10000 set and bit 0b00001 clear (for example
            // changed = 16) and composer.c() returns true.
            composer.n()
        }
    }

    val itemLambda: Function3<c_2, l_2, Int, Unit> = ComposableLambdas.lambdaInstance(
        key = -308060941,
        tracked = false
    ) { _: c_2, composer: l_2, changed: Int ->
        if ((changed and 0b10001) != 0b10000 || !composer.c()) {
            if (o_2.H()) o_2.P(-308060941, changed, -1, "com.zalrozo.battery.optimizer.ui.life.ComposableSingletons\$BatteryLifeKt.lambda\$-308060941.<anonymous> (BatteryLife.kt:196)")
            DividerLine(
                modifier = f_2.k(g_2.h(
                    Modifier,
                    0.0f, 1, null), 0.0f,
                    DimensionResources.dimension(DimenIds.dp_24, composer, 0), 1, null
                ),
                backgroundColor = 0L, false, 0.0f, composer, 0, 14
            )
            if (o_2.H()) o_2.O()
        } else {
            composer.n()
        }
    }
}
