// Stand-in for canopas introshowcaseview (not served here): the showcase's step index.
package com.canopas.lib.showcase.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class IntroShowcaseState(initialIndex: Int = 0) {
    var currentTargetIndex by mutableIntStateOf(initialIndex)
}

@Composable
fun rememberIntroShowcaseState(initialIndex: Int = 0): IntroShowcaseState = remember { IntroShowcaseState(initialIndex) }
